/*
 * Covers the start screen from launch through each tile, the back press and the ads. AppFlow.start
 * points the app's ad list address at a local HTTP server, registers a media provider and builds
 * PhotoPickActivity from a launcher intent. Tests check the intents a screen starts through
 * shadowOf rather than running other apps, and use waitFor where a result depends on a network
 * request finishing. The NewPictures rule deletes pictures a test adds to the photos folder, which
 * matters for the camera test because a capture makes a new file there.
 */
package photos.diwaliphotoframe2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adview.AdViewActivity;
import utils.AdServerConfig;
import utils.AppLauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Rule
    public final AppFlow.NewPictures newPictures = new AppFlow.NewPictures();

    @Test
    public void startShowsTheTilesWithTheirWords() {
        PhotoPickActivity start = AppFlow.start();

        assertTrue(FacebookSdk.isInitialized());
        assertTrue(start.imgbanner.isShown());
        int[] tiles = {R.id.lygallery, R.id.lycamera, R.id.lymywork, R.id.lymoreapps, R.id.lypick1, R.id.lypick2};
        // words lines up with tiles by index, and each tile's first child is the TextView holding
        // its label.
        String[] words = {"Gallery", "Camera", "My Work", "More Apps", "Rate", "Share"};
        for (int i = 0; i < tiles.length; i++) {
            LinearLayout tile = (LinearLayout) start.findViewById(tiles[i]);
            assertTrue(tile.isShown());
            assertEquals(words[i], ((TextView) tile.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void promotedAppsStripFillsFromTheAdServer() throws Exception {
        PhotoPickActivity start = AppFlow.start();
        final RecyclerView strip = (RecyclerView) start.findViewById(R.id.recycler_view);
        // The default list gives four rows; waitFor keeps the looper running until the request has
        // finished and the adapter has bound them.
        AppFlow.waitFor(() -> strip.getChildCount() == 4);
        assertEquals("Collage Maker", ((TextView) strip.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        assertEquals(View.VISIBLE, start.lyNewApps.getVisibility());

        // A failed request hides the strip.
        final PhotoPickActivity failed = AppFlow.start("/missing");
        AppFlow.waitFor(() -> failed.lyNewApps.getVisibility() == View.GONE);

        // An empty list hides the strip too, and the screen stays.
        File noApps = File.createTempFile("apps", ".tsv");
        // The property is set to an empty temporary file for the start that expects an empty list.
        System.setProperty("adserver.apps", noApps.getPath());
        try {
            final PhotoPickActivity empty = AppFlow.start();
            AppFlow.waitFor(() -> empty.lyNewApps.getVisibility() == View.GONE);
            assertFalse(empty.isFinishing());
        } finally {
            System.clearProperty("adserver.apps");
            noApps.delete();
        }
    }

    @Test
    public void galleryTileOpensTheEditor() {
        PhotoPickActivity start = AppFlow.start();
        start.findViewById(R.id.lygallery).performClick();
        AppFlow.next(start, PhotoMixerActivity.class);
    }

    @Test
    public void cameraTileCapturesIntoANewFile() throws Exception {
        // imagePath is cleared first so the cancelled result can be shown to leave it null.
        AdServerConfig.imagePath = null;
        PhotoPickActivity start = AppFlow.start();
        // The folder's listing before the capture; after a cancel it must be unchanged.
        String[] album = AppFlow.NewPictures.FOLDER.list();
        start.findViewById(R.id.lycamera).performClick();
        // The capture is started for a result with request code 103, and the same intent is also
        // the next started activity.
        ShadowActivity.IntentForResult capture = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(capture.intent, shadowOf(start).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(103, capture.requestCode);
        // The output is a file Uri, and its file must already exist when the capture intent is
        // sent.
        File madeFile = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(madeFile.exists());

        // A cancelled result starts no screen, leaves imagePath null and leaves no new file in the
        // folder.
        shadowOf(start).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNull(AdServerConfig.imagePath);
        assertArrayEquals(album, AppFlow.NewPictures.FOLDER.list());

        // A good result with no data Intent takes the file made for the capture and opens the
        // editor.
        shadowOf(start).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(madeFile.getAbsolutePath(), AdServerConfig.imagePath);
        AppFlow.next(start, PhotoMixerActivity.class);

        // A camera that writes elsewhere returns its file's Uri instead.
        File elsewhere = AppLauncher.createOutputFile();
        // With the made file deleted, the Uri in the result's data is the one picture left, and
        // imagePath must follow it.
        madeFile.delete();
        shadowOf(start).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elsewhere)));
        assertEquals(elsewhere.getAbsolutePath(), AdServerConfig.imagePath);

        // Request code 101 with no data only asks for a photo with a toast.
        start.onActivityResult(101, Activity.RESULT_OK, null);
        assertEquals("Please select your photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsTileOpensTheDevelopersStorePage() {
        PhotoPickActivity start = AppFlow.start();
        start.findViewById(R.id.lymoreapps).performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The developer page's id comes from R.string.account.
        assertEquals("https://play.google.com/store/apps/developer?id=" + start.getString(R.string.account), store.getDataString());
    }

    @Test
    public void rateTileOpensTheStorePageAndShareTileSharesItsAddress() {
        PhotoPickActivity start = AppFlow.start();
        // The rate and share tiles both use this store page for the app's own package id.
        String page = "https://play.google.com/store/apps/details?id=photos.diwaliphotoframe2017";
        start.findViewById(R.id.lypick1).performClick();
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(page, rate.getDataString());

        start.findViewById(R.id.lypick2).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The share tile sends plain text through a chooser, and the text must include the store
        // page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(page));
    }

    @Test
    public void backLeavesTheStartForThePromotedAppsOnlyWhenOnline() {
        PhotoPickActivity start = AppFlow.start();
        // Online, back finishes the start screen and opens AdViewActivity.
        start.onBackPressed();
        assertTrue(start.isFinishing());
        assertEquals(AdViewActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null makes the next start see the device as offline,
        // so back only finishes it and starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PhotoPickActivity offline = AppFlow.start();
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void promotedAppsGridOpensAnAppAndBackNeedsASecondPressWithinThreeSeconds() {
        PhotoPickActivity start = AppFlow.start();
        start.onBackPressed();
        AdViewActivity ads = AppFlow.next(start, AdViewActivity.class);
        final RecyclerView grid = (RecyclerView) ads.findViewById(R.id.recycler_view);
        // The grid fills from the same server list as the start screen's strip, so waitFor expects
        // four rows.
        AppFlow.waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(1).findViewById(R.id.adviewPlay).performClick();
        // The play button on the second row opens that app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.nameart", shadowOf(ads).getNextStartedActivity().getDataString());

        // The first press only shows a toast. After the clock moves on four seconds, past the
        // three-second window, the next press counts as a first press again, and one more press
        // within the window finishes the screen.
        ads.onBackPressed();
        assertFalse(ads.isFinishing());
        assertEquals("Tap Again to exit", ShadowToast.getTextOfLatestToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        ads.onBackPressed();
        assertFalse(ads.isFinishing());
        ads.onBackPressed();
        assertTrue(ads.isFinishing());
    }

    @Test
    public void interstitialLoadsAtTheStartAndShowsOnAMove() {
        PhotoPickActivity start = AppFlow.start();
        String unit = start.getString(R.string.admobfull);
        List<String> ads = new ArrayList<>();
        // The messages logged under the Ads tag are gathered so the last one can be checked and
        // later entries found by index.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            ads.add(item.msg);
        }
        // The last Ads entry after start must be a load of the unit from R.string.admobfull; the
        // full list is the failure message.
        assertEquals(ads.toString(), "loaded " + unit, ads.get(ads.size() - 1));

        start.findViewById(R.id.lymywork).performClick();
        List<ShadowLog.LogItem> after = ShadowLog.getLogsForTag("Ads");
        // The tap on lymywork must log the ad as shown and then a new load, straight after the
        // entries seen before the tap.
        assertEquals("shown " + unit, after.get(ads.size()).msg);
        assertEquals("loaded " + unit, after.get(ads.size() + 1).msg);
    }
}
