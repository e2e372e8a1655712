/*
 * Saves the editor's picture and exercises the share screen that follows it. AppFlow.MediaScanner
 * replaces Robolectric's scanner so saved files report as scanned, and the NewPictures rule
 * deletes pictures a test adds to /sdcard/PhotosArt. save clicks imagesave, keeps the main looper
 * running until the editor has started another activity, then builds that activity through
 * AppFlow.next and checks it is a ShareActivity. What a save produced is read back from
 * AdServerConfig.savedImageFile and savedBitmap. Other tests cover the exit dialog, the intents of
 * the share rows and the rate dialog that shows on the second save within a test.
 */
package photos.diwaliphotoframe2017;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import utils.AdServerConfig;
import view.RateUsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppFlow.MediaScanner.class)
public class SaveShareTest {
    /**
     * The rule records the folder's file names before each test and deletes any name that is new
     * after it.
     */
    @Rule
    public final AppFlow.NewPictures newPictures = new AppFlow.NewPictures();

    /** Saves the editor's picture and opens the share screen that follows. */
    private ShareActivity save(final PhotoMixerActivity editor) {
        editor.imagesave.performClick();
        // waitFor polls with short sleeps because the next screen may be started by work that ends
        // after the click returns; it fails after ten seconds.
        AppFlow.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return AppFlow.next(editor, ShareActivity.class);
    }

    @Test
    public void saveWritesThePictureWithItsBackgroundStickersAndStrokesAndOpensTheShareScreen() {
        PhotoMixerActivity editor = AppFlow.openEditor();
        // The frame's size before any editing; the saved picture must match it exactly.
        int width = editor.framely.getWidth();
        int height = editor.framely.getHeight();
        editor.lay2.performClick();
        Dialog stickers = ShadowDialog.getLatestDialog();
        // Idling lets the sticker grid bind its cells, so its first cell exists before it is
        // clicked.
        AppFlow.idle();
        ((GridView) stickers.findViewById(R.id.gvStickerlist)).getChildAt(0).findViewById(R.id.imageview).performClick();
        stickers.findViewById(R.id.rydone).performClick();
        editor.lay1.performClick();
        editor.lyback1.performClick();
        AppFlow.idle();
        // A tap at (5, 5) hits the first colour of the list; its colour, #B71C1C, is checked later
        // near the picture's top right corner.
        AppFlow.drag(editor.findViewById(R.id.listbackgroud), 5, 5, 5, 5);
        editor.lycolordone.performClick();
        editor.lybackdone.performClick();
        editor.lay7.performClick();
        AppFlow.idle();
        // The stroke crosses the frame 20 px above its bottom, from x = 10 to width - 10, and is
        // checked later at its middle.
        int y = editor.framely.getHeight() - 20;
        AppFlow.drag(editor.framely, 10, y, width - 10, y);
        editor.imgDone.performClick();
        AppFlow.idle();
        // Closing the brush panel must leave the frame at its original height, so the size checks
        // on the saved file compare against the same layout.
        assertEquals(height, editor.framely.getHeight());

        ShareActivity share = save(editor);
        // Saving finishes the editor and shows a toast, then the file's folder and size are
        // checked against the frame.
        assertTrue(editor.isFinishing());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        File file = AdServerConfig.savedImageFile;
        assertEquals("/sdcard/PhotosArt", file.getParent());
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        // assertColor accepts a summed channel difference below 30, since JPEG changes colours
        // slightly; for example 0xB71C1C read back as 0xB41E1F differs by 3 + 2 + 3 = 8 and
        // passes.
        AppFlow.assertColor(Color.parseColor("#B71C1C"), picture.getPixel(width - 5, 5));
        AppFlow.assertColor(Color.parseColor("#FDD835"), picture.getPixel(width / 3 + width / 8, height / 3 + width / 8));
        AppFlow.assertColor(editor.getResources().getColor(R.color.brush2), picture.getPixel(width / 2, y));

        ImageView shown = (ImageView) share.findViewById(R.id.shareImageView);
        // assertSame requires the share screen to show the very Bitmap object the save kept, not a
        // new decode of the file.
        assertSame(AdServerConfig.savedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void backWithoutSavingAsksBeforeLeaving() {
        PhotoMixerActivity editor = AppFlow.openEditor();
        // The first back press shows the exit dialog; its negative button closes it and keeps the
        // editor, while on the second press the positive button, labelled with R.string.exit,
        // finishes it.
        editor.onBackPressed();
        RateUsDialog ask = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.dialog_exit_withoutsave), ((TextView) ask.findViewById(R.id.txtmessage)).getText());
        ask.findViewById(R.id.btnnegative).performClick();
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ask = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.exit), ((TextView) ask.findViewById(R.id.btnpositive)).getText());
        ask.findViewById(R.id.btnpositive).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareRowsSendTheSavedPicture() {
        ShareActivity share = save(AppFlow.openEditor());
        // Each share row must put this file Uri of the saved picture in its intent's EXTRA_STREAM.
        Uri picture = Uri.fromFile(AdServerConfig.savedImageFile);

        share.findViewById(R.id.lyshareinsta).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // This row names a single app's package, so the send goes straight to that app rather than
        // through a chooser.
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(picture, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.lysharewhatsapp).performClick();
        sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(picture, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.lysharemore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The more row wraps the send in a chooser, so the stream is read from the inner
        // EXTRA_INTENT.
        Intent any = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(picture, any.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.lysavephoto).performClick();
        final ImageView preview = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image);
        // The preview dialog's image is set after the click returns, so waitFor polls until it has
        // a drawable.
        AppFlow.waitFor(() -> preview.getDrawable() != null);

        share.findViewById(R.id.imagehome).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void rateDialogShowsOnTheSecondCountedVisitOnly() {
        // The first save must not leave a RateUsDialog as the latest dialog; the second save in
        // the same test must show one asking for a review.
        save(AppFlow.openEditor());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateUsDialog);

        ShareActivity share = save(AppFlow.openEditor());
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(share.getString(R.string.dialog_rate_review), ((TextView) rate.findViewById(R.id.txtmessage)).getText());
        // The negative button only closes the dialog; the positive button, clicked afterwards,
        // opens the app's store details page for its own package.
        rate.findViewById(R.id.btnnegative).performClick();
        assertFalse(rate.isShowing());
        rate.findViewById(R.id.btnpositive).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + share.getPackageName(),
                shadowOf(share).getNextStartedActivity().getDataString());
    }
}
