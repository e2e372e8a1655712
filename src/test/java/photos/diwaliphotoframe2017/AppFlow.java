package photos.diwaliphotoframe2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import adserver.AdServerStandIn;
import utils.AdServerConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as its user does, from the launcher on.
 */
class AppFlow {
    private static HttpServer adServer;

    static PhotoPickActivity start() {
        return start("/applist");
    }

    /** Starts the app with the ad server's address pointing at this path of its stand-in. */
    static PhotoPickActivity start(String listPath) {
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
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }
}
