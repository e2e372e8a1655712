/*
 * Checks drawing with OverlayBrushView, both inside the editor's brush panel and as a bare view
 * built by newPen. The editor test drags on framely and reads pixels from brush_pen_view, while a
 * listener on img_sticker_edit counts the downs that get past the brush view. The bare-view tests
 * show that strokes are only drawn between startDrawing and endDrawing, and that setBrushRes
 * affects later strokes only. pixel renders a view through BaseActivity.captureMeasuredView with
 * native graphics, so colours are compared as drawn.
 */
package photos.diwaliphotoframe2017;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;

import brusheffect.BrushManager;
import brusheffect.BrushRes;
import brusheffect.OverlayBrushView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Drawing on the picture with the brush panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushTest {

    @Test
    public void drawUndoDeleteAndDoneInTheEditor() {
        PhotoMixerActivity editor = AppFlow.openEditor();
        View framely = editor.findViewById(R.id.framely);
        View pen = editor.findViewById(R.id.brush_pen_view);
        AtomicInteger downsBelow = new AtomicInteger();
        // The listener returns false so it only counts downs and consumes nothing; its count shows
        // whether touches got past the brush view to the sticker canvas.
        editor.findViewById(R.id.img_sticker_edit).setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downsBelow.incrementAndGet();
            return false;
        });
        // The expected stroke colours come from resources, so the checks follow any change to
        // brush2 and brush5.
        int brush2 = editor.getColor(R.color.brush2);
        int brush5 = editor.getColor(R.color.brush5);

        // lay7 opens the brush panel; the photo strip must be hidden while it is open.
        editor.findViewById(R.id.lay7).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.hscrollPhoto).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.viewBrushview).getVisibility());
        // Strokes run along y = 40, 80 and later 120, each from x = 20 to 100, so every stroke can
        // be checked on its own at x = 60.
        AppFlow.drag(framely, 20, 40, 60, 40, 100, 40);
        assertEquals("preselected brush 2", brush2, pixel(pen, 60, 40));
        editor.findViewById(R.id.lybrush5).performClick();
        AppFlow.drag(framely, 20, 80, 60, 80, 100, 80);
        assertEquals("picked brush 5", brush5, pixel(pen, 60, 80));
        // Zero downs below means the brush view took both strokes instead of the sticker canvas
        // under it.
        assertEquals("the brush took the touches", 0, downsBelow.get());

        editor.findViewById(R.id.imgUndo).performClick();
        // A pixel of 0 is fully transparent, so undo removed the stroke at y = 80 and left the
        // earlier one at y = 40.
        assertEquals("undone", 0, pixel(pen, 60, 80));
        assertEquals("the first stroke stays", brush2, pixel(pen, 60, 40));
        editor.findViewById(R.id.imgDelete).performClick();
        assertEquals("deleted", 0, pixel(pen, 60, 40));

        // Done brings the photo strip back and hides the brush panel; after that a drag must reach
        // the sticker canvas, giving exactly one counted down.
        editor.findViewById(R.id.imgDone).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hscrollPhoto).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.viewBrushview).getVisibility());
        AppFlow.drag(framely, 20, 120, 60, 120, 100, 120);
        assertEquals("touches reach the sticker canvas", 1, downsBelow.get());
    }

    @Test
    public void drawsOnlyBetweenStartAndEndDrawing() {
        // A pen with a brush but no startDrawing ignores the drag and returns false from
        // dispatchTouchEvent, letting touches pass to what is below it.
        OverlayBrushView pen = newPen();
        pen.setBrushRes(brush(0));
        AppFlow.drag(pen, 20, 40, 100, 40);
        assertEquals("before startDrawing()", 0, pixel(pen, 60, 40));
        assertFalse("before startDrawing() touches pass", pen.dispatchTouchEvent(down(60, 60)));

        pen.startDrawing();
        AppFlow.drag(pen, 20, 80, 100, 80);
        assertEquals("after startDrawing()", brush(0).getColor(), pixel(pen, 60, 80));

        pen.endDrawing();
        AppFlow.drag(pen, 20, 120, 100, 120);
        assertEquals("after endDrawing()", 0, pixel(pen, 60, 120));
        assertFalse("after endDrawing() touches pass", pen.dispatchTouchEvent(down(60, 60)));
        // endDrawing stops new strokes but keeps the stroke drawn at y = 80 while drawing was on.
        assertEquals("endDrawing() keeps the strokes", brush(0).getColor(), pixel(pen, 60, 80));
    }

    @Test
    public void aNewBrushPaintsLaterStrokesOnly() {
        OverlayBrushView pen = newPen();
        pen.startDrawing();
        pen.setBrushRes(brush(0));
        AppFlow.drag(pen, 20, 40, 100, 40);
        // The brush switches between strokes; the first stroke must keep brush 0's colour, which
        // would fail if the current brush were applied to all stored strokes when drawing.
        pen.setBrushRes(brush(9));
        AppFlow.drag(pen, 20, 80, 100, 80);
        assertEquals("earlier stroke", brush(0).getColor(), pixel(pen, 60, 40));
        assertEquals("later stroke", brush(9).getColor(), pixel(pen, 60, 80));
    }

    private static OverlayBrushView newPen() {
        // Measuring and laying out at 200 by 200 gives the bare view a size to draw into and to
        // capture, with no activity around it.
        OverlayBrushView pen = new OverlayBrushView(RuntimeEnvironment.getApplication(), null);
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        pen.measure(size, size);
        pen.layout(0, 0, 200, 200);
        return pen;
    }

    private static BrushRes brush(int index) {
        return BrushManager.getInstance(RuntimeEnvironment.getApplication()).getBrushRes(index);
    }

    private static MotionEvent down(float x, float y) {
        // A single down at time 0, used only to see whether the view consumes touches.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    /** The colour the view shows at (x, y), drawn for real. */
    private static int pixel(View view, int x, int y) {
        return BaseActivity.captureMeasuredView(view).getPixel(x, y);
    }
}
