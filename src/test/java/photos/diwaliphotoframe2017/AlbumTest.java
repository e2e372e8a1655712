/*
 * Robolectric tests of the album screen, run with AppFlow's NewPictures rule and MediaScanner
 * shadow. They write pictures into the photos folder with createOutputFile and open the album from
 * the pick screen. They then tap grid cells to work the dialog that each picture opens. Native
 * graphics mode makes bitmaps encode to real JPEG files and decode back to real pixels.
 */
package photos.diwaliphotoframe2017;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import object.ObjGallery;
import utils.AdServerConfig;
import utils.AppLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppFlow.MediaScanner.class)
public class AlbumTest {
    @Rule
    public final AppFlow.NewPictures newPictures = new AppFlow.NewPictures();

    /**
     * Writes a 40 by 40 JPEG of one colour into a new, uniquely named file in the photos folder.
     */
    private static File picture(int color) throws IOException {
        File file = AppLauncher.createOutputFile();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static AlbumsActivity openAlbum() {
        PhotoPickActivity start = AppFlow.start();
        // The album is reached from the pick screen's lymywork view, as a user would reach it.
        start.findViewById(R.id.lymywork).performClick();
        return AppFlow.next(start, AlbumsActivity.class);
    }

    /** Taps the cell of this file and gives the picture's dialog that opens. */
    private static Dialog tap(GridView grid, File file) {
        // The cell is found by the path of its item, so the test does not depend on the order of
        // the listing.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ObjGallery) grid.getAdapter().getItem(i)).path.equals(file.getPath())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                // The click has just opened this picture's dialog, so it is the latest one.
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError(file + " is not listed");
    }

    @Test
    public void albumListsTheSavedPicturesAndDeletesOrSharesOne() throws IOException {
        File red = picture(Color.RED);
        File blue = picture(Color.BLUE);
        // createOutputFile leaves the file empty, so it is listed in the album but cannot decode
        // as a picture.
        File notAPicture = AppLauncher.createOutputFile();
        AlbumsActivity album = openAlbum();
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        // The expected count comes from the folder itself, so any other files already in it are
        // counted too.
        int count = AppFlow.NewPictures.FOLDER.list().length;
        assertEquals(count, grid.getAdapter().getCount());

        Dialog dialog = tap(grid, red);
        dialog.findViewById(R.id.lydelete).performClick();
        // Delete closes the dialog, removes the file, drops one item from the grid and shows a
        // toast.
        assertFalse(dialog.isShowing());
        assertFalse(red.exists());
        assertEquals(count - 1, grid.getAdapter().getCount());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        AppFlow.idle();

        // A file that is no picture opens its dialog too, so it can be deleted.
        tap(grid, notAPicture).findViewById(R.id.lydelete).performClick();
        assertFalse(notAPicture.exists());
        AppFlow.idle();

        tap(grid, blue).findViewById(R.id.lyshare).performClick();
        // Share finishes the album and opens the share screen, which must show this file's blue
        // picture at its centre.
        assertTrue(album.isFinishing());
        ShareActivity share = AppFlow.next(album, ShareActivity.class);
        assertEquals(blue, AdServerConfig.savedImageFile);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shareImageView)).getDrawable()).getBitmap();
        AppFlow.assertColor(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void albumWithoutItsFolderSaysSo() {
        File folder = AppFlow.NewPictures.FOLDER;
        File aside = new File(folder.getPath() + ".aside");
        // The folder is moved aside or is already missing; finally puts it back so the other tests
        // still find it.
        assertTrue(!folder.exists() || folder.renameTo(aside));
        try {
            openAlbum();
            assertEquals("Not photo yet", ShadowToast.getTextOfLatestToast());
        } finally {
            aside.renameTo(folder);
        }
    }
}
