/*
 * Robolectric tests that drive the photo editor through its sticker menus and simulated drags,
 * then check sticker positions, which sticker a tap selects, and the pixels the frame draws. Each
 * test opens the editor, adds stickers through a menu dialog, and finds points by mapping
 * fractions of a sticker's bitmap through that sticker's matrix, so the checks follow it through
 * moves, scaling and rotation. After every click the helpers let the looper idle before reading
 * the result. The sticker list is read by reflection and is the canvas's own list, so a list
 * returned earlier still shows later deletions.
 */
package photos.diwaliphotoframe2017;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import object.ObjSticker;
import sticker.model.Sticker;
import sticker.model.StickerData;
import sticker.view.StickerCanvasView;
import sticker.view.StickerView;

import static org.junit.Assert.*;

/** The editor's emoji and text stickers, and how the selection panel and touches act on them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    @Test
    public void emojiFromATabAreAddedMovedAndDeleted() throws Exception {
        PhotoMixerActivity editor = AppFlow.openEditor();
        List<Sticker> stickers = addEmoji(editor, 2);
        assertEquals(2, stickers.size());
        Sticker low = stickers.get(0), top = stickers.get(1);
        float[] c = at(top, .5f, .5f), lowCentre = at(low, .5f, .5f);
        // Dragging from the top sticker's centre by (30, 20) must move only that sticker: its
        // centre follows the finger and the lower one stays put.
        touch(editor, c[0], c[1], c[0] + 30, c[1] + 20, c[0] + 30, c[1] + 20);
        near(c[0] + 30, c[1] + 20, at(top, .5f, .5f));
        near(lowCentre[0], lowCentre[1], at(low, .5f, .5f));
        // Bitmap corner (0, 0) is where tapping deletes the sticker. The point at three quarters
        // of the way across is checked for ink before and after the deletion.
        float[] onTopOnly = at(top, .75f, .75f), button = at(top, 0, 0);
        assertNotEquals(Color.WHITE, pixel(editor, onTopOnly));
        touch(editor, button[0], button[1], button[0], button[1]);
        // This list was returned before the delete, yet it now holds only the lower sticker,
        // because it is the canvas's live list.
        assertEquals(List.of(low), stickers);
        assertEquals(Color.WHITE, pixel(editor, onTopOnly));
    }

    @Test
    public void textIsAddedInItsColourFontAndAlignment() throws Exception {
        PhotoMixerActivity editor = AppFlow.openEditor();
        // A short first line over a longer second line means centring pushes the first line's ink
        // towards the middle of the bitmap, while left alignment keeps it at the edge.
        Bitmap centred = addText(editor, "I\nWWW", 1, true);
        Bitmap left = addText(editor, "I\nWWW", 0, false);
        Bitmap centredAgain = addText(editor, "I\nWWW", 1, true);
        // Text that is only whitespace adds no sticker, which is why the count stays at 3.
        addText(editor, " ", 0, false);
        assertEquals(3, stickers(editor).size());
        assertNotEquals("font", centred.getWidth(), left.getWidth());
        for (Bitmap b : Arrays.asList(centred, centredAgain)) {
            assertTrue("centred", inkLeft(b) > b.getWidth() / 3 && inkLeft(b) < b.getWidth() * 2 / 3);
        }
        assertTrue("left", inkLeft(left) < left.getWidth() / 6);
        int[] pixels = new int[left.getWidth() * left.getHeight()];
        left.getPixels(pixels, 0, left.getWidth(), 0, 0, left.getWidth(), left.getHeight());
        // The colour picked at index 9 of the colour list must appear in the pixels.
        assertTrue("colour", Arrays.stream(pixels).anyMatch(p -> p == Color.parseColor("#AD1457")));
    }

    @Test
    public void handleScalesAndRotatesAboutTheCentre() throws Exception {
        PhotoMixerActivity editor = AppFlow.openEditor();
        Sticker s = addEmoji(editor, 1).get(0);
        float[] c = at(s, .5f, .5f), h = at(s, 1, 1);
        // Rotates the handle's offset from the centre by 90 degrees and scales it by 1.5. For
        // example, centre (100, 100) and handle (140, 130) give offset (40, 30), which becomes x =
        // 100 - 45 = 55 and y = 100 + 60 = 160.
        float x = c[0] - 1.5f * (h[1] - c[1]), y = c[1] + 1.5f * (h[0] - c[0]);
        touch(editor, h[0], h[1], x, y, x, y);
        near(c[0], c[1], at(s, .5f, .5f));
        near(x, y, at(s, 1, 1));
    }

    @Test
    public void touchHitsTheTopmostStickerThroughItsMatrix() throws Exception {
        PhotoMixerActivity editor = AppFlow.openEditor();
        List<Sticker> stickers = addEmoji(editor, 2);
        Sticker low = stickers.get(0), top = stickers.get(1);
        float[] c = at(top, .5f, .5f);
        assertSame(top.getData(), tap(editor, c[0], c[1]));
        // Moving the top sticker 100 to the left uncovers the lower sticker, which lay beneath the
        // old centre.
        touch(editor, c[0], c[1], c[0] - 100, c[1], c[0] - 100, c[1]);
        assertSame(low.getData(), tap(editor, c[0], c[1]));
        assertSame(top.getData(), tap(editor, c[0] - 100, c[1]));
        assertNull(tap(editor, 20, 20));
        float[] m = at(top, .5f, .5f), h = at(top, 1, 1);
        // r is the distance from the centre to the corner handle. Dragging the handle to the point
        // r straight below the centre rotates the sticker and keeps its size.
        float r = (float) Math.hypot(h[0] - m[0], h[1] - m[1]);
        touch(editor, h[0], h[1], m[0], m[1] + r, m[0], m[1] + r);
        // A point on the old diagonal now misses, while one on the new diagonal hits. This shows
        // the hit test follows the rotation.
        assertNull(tap(editor, m[0] + .8f * (h[0] - m[0]), m[1] + .8f * (h[1] - m[1])));
        assertSame(top.getData(), tap(editor, m[0], m[1] + .8f * r));
    }

    private static List<Sticker> addEmoji(PhotoMixerActivity editor, int count) throws Exception {
        Dialog dialog = open(editor, R.id.lay2);
        click(dialog, R.id.ryemoj2);
        GridView grid = dialog.findViewById(R.id.gvStickerlist);
        // The first item's path shows that the ryemoj2 tab filled the grid.
        assertTrue(((ObjSticker) grid.getAdapter().getItem(0)).path.startsWith("emoji2/"));
        for (int i = 0; i < count; i++) {
            // Each click on one of the first count cells adds one sticker.
            grid.getChildAt(i).findViewById(R.id.imageview).performClick();
        }
        click(dialog, R.id.rydone);
        return stickers(editor);
    }

    private static Bitmap addText(PhotoMixerActivity editor, String text, int font, boolean centre) throws Exception {
        Dialog dialog = open(editor, R.id.lay3);
        ((EditText) dialog.findViewById(R.id.txtFont)).setText(text);
        // Opens the colour list; the next line picks its tenth entry.
        click(dialog, R.id.ryfontcolor);
        ((ViewGroup) dialog.findViewById(R.id.gvcolorlist)).getChildAt(9).findViewById(R.id.lyfontcolor).performClick();
        click(dialog, R.id.ryfontstyle);
        ((ViewGroup) dialog.findViewById(R.id.gvfontlist)).getChildAt(font).findViewById(R.id.lyfont).performClick();
        // Alignment stays left unless this toggle is clicked once.
        if (centre) {
            click(dialog, R.id.ryaligment);
        }
        click(dialog, R.id.rydone);
        List<Sticker> stickers = stickers(editor);
        // Null when no sticker exists. Otherwise the bitmap of the last sticker in the list, which
        // the tests take to be the newest one.
        return stickers.isEmpty() ? null : stickers.get(stickers.size() - 1).getData().getBitmap();
    }

    /** The leftmost column with ink in the bitmap's top third: the first line of the text. */
    private static int inkLeft(Bitmap b) {
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight() / 3; y++) {
                // The unsigned shift yields alpha from 0 to 255; only alpha above 128 counts as
                // ink.
                if (b.getPixel(x, y) >>> 24 > 128) {
                    return x;
                }
            }
        }
        // -1 when the top third has no ink.
        return -1;
    }

    private static Dialog open(PhotoMixerActivity editor, int menu) {
        editor.findViewById(menu).performClick();
        // Idling first lets the click's dialog appear before the latest dialog is read.
        AppFlow.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppFlow.idle();
    }

    /** The colour the picture frame shows at p. */
    private static int pixel(PhotoMixerActivity editor, float[] p) {
        // The coordinates are truncated to whole pixels of the captured frame.
        return BaseActivity.captureMeasuredView(editor.framely).getPixel((int) p[0], (int) p[1]);
    }

    private static void touch(PhotoMixerActivity editor, float... xy) {
        AppFlow.drag(editor.framely, xy);
    }

    /** The selected sticker after a tap at (x, y). */
    private static StickerData tap(PhotoMixerActivity editor, float x, float y) {
        touch(editor, x, y, x, y);
        // Null when the tap selected nothing, as with the empty corner at (20, 20).
        return ((StickerCanvasView) editor.findViewById(R.id.img_sticker_edit)).getCurRemoveSticker();
    }

    /** The view point that the bitmap point at fractions (fx, fy) of its size is drawn at. */
    private static float[] at(Sticker s, float fx, float fy) {
        // A 200 by 100 bitmap at (0.5, 0.5) gives (100, 50) before the matrix maps it to view
        // coordinates.
        float[] p = {fx * s.getData().getBitmap().getWidth(), fy * s.getData().getBitmap().getHeight()};
        s.getMatrix().mapPoints(p);
        return p;
    }

    private static void near(float x, float y, float[] actual) {
        // Allows half a pixel of rounding from the matrix mapping.
        assertEquals(x, actual[0], .5f);
        assertEquals(y, actual[1], .5f);
    }

    /** The canvas's live sticker list; StickerCanvasView has no getter for its StickerView. */
    private static List<Sticker> stickers(PhotoMixerActivity editor) throws Exception {
        Field field = StickerCanvasView.class.getDeclaredField("stickerView");
        // setAccessible lets the reflective read pass Java access checks whatever the field's
        // modifier.
        field.setAccessible(true);
        return ((StickerView) field.get(editor.findViewById(R.id.img_sticker_edit))).getStickers();
    }
}
