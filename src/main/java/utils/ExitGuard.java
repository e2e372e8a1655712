package utils;

import android.os.SystemClock;

/**
 * The window in which a second back press leaves a screen.
 */
public class ExitGuard {
    /**
     * elapsedRealtime keeps counting in deep sleep and ignores clock changes. Zero at first, so
     * canExit is false until a timer starts.
     */
    private static long exitUntil;

    public static boolean canExit() {
        return SystemClock.elapsedRealtime() < exitUntil;
    }

    public static void startExitTimer(long millis) {
        exitUntil = SystemClock.elapsedRealtime() + millis;
    }
}
