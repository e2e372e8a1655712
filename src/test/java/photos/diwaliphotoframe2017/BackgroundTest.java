/*
 * Runs the editor's background panels under Robolectric with native graphics, so colours and
 * bitmaps are checked as real pixels. Each test opens the editor through AppFlow.openEditor and
 * then steps through the panels. click runs the main looper after each click, so work the click
 * posts is done before the next step reads views. tapItem turns a list position into an on-screen
 * point for AppFlow.drag. assertShown checks which panel views are visible and which are gone. The
 * second test also covers HorizontalListView's scroll limit, quick repeated taps and redrawing
 * after its adapter's data changes.
 */
package photos.diwaliphotoframe2017;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.ColorAdapter;
import object.ObjColorCode;
import view.HorizontalListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The picture's background, a colour or a pattern, chosen from sideways lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    @Test
    public void colourThenPatternBecomeTheBackgroundAndPanelsCloseInnermostFirst() {
        PhotoMixerActivity editor = AppFlow.openEditor();
        click(editor, R.id.lay1);
        click(editor, R.id.lyback1);
        // Position 1 of the colour list is expected to be #C62828, and it lands as backImageview's
        // background colour rather than as its drawable.
        tapItem(editor.findViewById(R.id.listbackgroud), 1);
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) editor.backImageview.getBackground()).getColor());
        click(editor, R.id.lycolordone);
        // Done on the colour list goes back one level: the background chooser shows, while the
        // colour list and the photo strip stay gone.
        assertShown(editor, R.id.viewBackgroud, R.id.viewColorList, R.id.hscrollPhoto);

        click(editor, R.id.lyback2);
        tapItem(editor.findViewById(R.id.listpattern), 2); // 10.png, third in natural order
        Bitmap pattern = ((BitmapDrawable) editor.backImageview.getDrawable()).getBitmap();
        // The pixel is read from the pattern bitmap itself rather than from the screen, so how the
        // image view scales the bitmap does not affect the check.
        assertEquals(Color.parseColor("#FFE0B2"), pattern.getPixel(60, 60));
        click(editor, R.id.lypatterndone);
        assertShown(editor, R.id.viewBackgroud, R.id.viewBackList, R.id.hscrollPhoto);
        click(editor, R.id.lybackdone);
        // A third id of 0 skips the last check; after lybackdone only the photo strip is expected
        // to show.
        assertShown(editor, R.id.hscrollPhoto, R.id.viewBackgroud, 0);

        click(editor, R.id.lay1);
        click(editor, R.id.lyback2);
        // Back presses close one level at a time: the first leaves the pattern list for the
        // chooser, and the second leaves the chooser for the photo strip.
        editor.onBackPressed();
        assertShown(editor, R.id.viewBackgroud, R.id.viewBackList, R.id.hscrollPhoto);
        editor.onBackPressed();
        assertShown(editor, R.id.hscrollPhoto, R.id.viewBackgroud, 0);
    }

    @Test
    public void listScrollsToItsLastItemAndShowsChangedItems() {
        PhotoMixerActivity editor = AppFlow.openEditor();
        click(editor, R.id.lay1);
        click(editor, R.id.lyback1);
        HorizontalListView list = editor.findViewById(R.id.listbackgroud);
        List<Integer> taps = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> taps.add(position));
        // y is the list's vertical middle, and the swipes and the edge tap below run along it.
        int w = list.getWidth(), y = list.getHeight() / 2;
        for (int i = 0; i < 40; i++) { // swipes right to left, each most of the list's width
            // Each drag goes down at w-5, moves through the middle to 5, then lifts at 5; the
            // repeated last point makes the lift land where the last move ended. Forty such swipes
            // are meant to carry the list past its end, so it must stop there.
            AppFlow.drag(list, w - 5, y, w / 2f, y, 5, y, 5, y);
        }
        // getChildAt(134) means the list keeps a child view for that position; tapItem subtracts
        // the scroll, so the tap still hits the item while the list is scrolled far to the right.
        tapItem(list, 134);
        // Only 150 ms pass before the next tap, so the two taps arrive close together and each
        // must still be reported as its own click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // a quick second tap
        // A tap 5 px from the right edge lands on item 135, the item shown at the end of the
        // scrolled list.
        AppFlow.drag(list, w - 5, y, w - 5, y);
        assertEquals(Arrays.asList(134, 135), taps);

        ((ColorAdapter) list.getAdapter()).setColors(new ArrayList<>(Arrays.asList(
                new ObjColorCode("#000000", false), new ObjColorCode("#0000FF", false))));
        // Idling lets the list act on the adapter's change before its children are counted; two
        // colours must give exactly two children.
        AppFlow.idle();
        assertEquals(2, list.getChildCount());
        View row = (View) list.getParent(); // drawn from the parent, which applies the list's scroll
        Bitmap shown = BaseActivity.captureMeasuredView(row);
        // x and top move points within the list into the parent's capture. The middle of the first
        // item must be black and of the second blue, which fails if the list kept its old scroll
        // offset.
        int itemWidth = list.getChildAt(0).getWidth(), x = list.getLeft(), top = list.getTop() + y;
        assertEquals(Color.BLACK, shown.getPixel(x + itemWidth / 2, top));
        assertEquals(Color.BLUE, shown.getPixel(x + itemWidth * 3 / 2, top));
        // The tap after the change adds 1, so clicks report positions in the new, shorter data.
        tapItem(list, 1);
        assertEquals(Arrays.asList(134, 135, 1), taps);
    }

    private static void click(PhotoMixerActivity editor, int id) {
        editor.findViewById(id).performClick();
        AppFlow.idle();
    }

    /** A finger put down and lifted on the middle of the item at that position, as shown now. */
    private static void tapItem(HorizontalListView list, int position) {
        View item = list.getChildAt(position);
        // The item's centre in list coordinates minus the list's horizontal scroll gives where it
        // shows now; a drag with one start and one end point is a down followed by an up.
        float x = item.getLeft() + item.getWidth() / 2f - list.getScrollX();
        AppFlow.drag(list, x, list.getHeight() / 2f, x, list.getHeight() / 2f);
    }

    private static void assertShown(PhotoMixerActivity editor, int shown, int hidden, int alsoHidden) {
        assertEquals(View.VISIBLE, editor.findViewById(shown).getVisibility());
        assertEquals(View.GONE, editor.findViewById(hidden).getVisibility());
        // Zero skips the third check, for steps where only two views matter.
        if (alsoHidden != 0) {
            assertEquals(View.GONE, editor.findViewById(alsoHidden).getVisibility());
        }
    }
}
