package photos.diwaliphotoframe2017;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServerStandIn;
import utils.AdServerConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as its user does, from the launcher on.
 */
class AppFlow {
    private static HttpServer adServer;

    /**
     * The device's media provider, as far as Android asks it when a file Uri is handed to another app:
     * it scans the file at the path it is given and gives back the file's Uri.
     */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The method name and extras are ignored. Every call answers with Uri.fromFile of the
         * path, which is what share tests compare against.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * The device's media scanner, which reports each file it is given as scanned; Robolectric's
     * own never does. Tests that save or delete pictures take it with @Config(shadows = ...).
     */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /** A rule that removes the pictures a test leaves in the photos folder. */
    static class NewPictures extends ExternalResource {
        static final File FOLDER = new File("/sdcard/PhotosArt");
        private List<String> before;

        private List<String> names() {
            String[] names = FOLDER.list();
            // A folder that does not exist yet lists as null and counts as empty.
            return names == null ? Arrays.asList() : Arrays.asList(names);
        }

        @Override
        protected void before() {
            before = names();
        }

        @Override
        protected void after() {
            // Only names that appeared during the test are deleted. Pictures present before it
            // stay, and a failed delete is ignored.
            for (String name : names()) {
                if (!before.contains(name)) {
                    new File(FOLDER, name).delete();
                }
            }
        }
    }

    static PhotoPickActivity start() {
        return start("/applist");
    }

    /**
     * Starts the app with the ad server's address pointing at this path of its stand-in, on a
     * device with a media provider.
     */
    static PhotoPickActivity start(String listPath) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        try {
            if (adServer == null) {
                adServer = AdServerStandIn.start(0);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        AdServerConfig.url = AdServerConfig.appListUrl = "http://localhost:" + adServer.getAddress().getPort() + listPath;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PhotoPickActivity activity = Robolectric.buildActivity(PhotoPickActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that `from` asked for last, as Android would, and checks its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a second call sees the next one. With nothing
        // started the intent is null and the call fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** The editor, opened from the start screen's gallery tile, with its lists loaded. */
    static PhotoMixerActivity openEditor() {
        PhotoPickActivity start = start();
        start.findViewById(R.id.lygallery).performClick();
        final PhotoMixerActivity editor = next(start, PhotoMixerActivity.class);
        // The patterns load asynchronously, and tests on the background lists need them filled.
        waitFor(() -> !editor.patterns.isEmpty());
        return editor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle() runs what background threads posted to the main looper. The sleep gives those
            // threads time to finish.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Checks a JPEG's pixel against the colour it was saved with. */
    static void assertColor(int expected, int actual) {
        // Alpha is ignored and the channel differences are summed, since JPEG shifts colours
        // slightly. For example, #B71C1C read back as (180, 30, 25) is off by 3 + 2 + 3 = 8 and
        // passes.
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), off < 30);
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        // The arguments are x, y pairs. Four numbers give a DOWN and an UP, a single pair gives
        // only a DOWN, and an odd count drops the last number and sends no UP.
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times rise by 20 ms per point: 0, 20, 40 after the DOWN.
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }
}
