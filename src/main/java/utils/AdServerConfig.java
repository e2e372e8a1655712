package utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Values shared between the screens, and the ad server's settings.
 */
public class AdServerConfig {
    /** Path of the album picture that was tapped last. */
    public static String selectedPath;
    /** The picture the share screen shows, and its file. */
    public static Bitmap savedBitmap;
    public static File savedImageFile;
    /** Path of the last camera capture. */
    public static String imagePath;
    /**
     * These statics live as long as the process: one screen sets them for the next, and they start
     * over with a new process.
     */
    public static boolean hasText;
    public static boolean rateDialogEnabled = true;

    /**
     * The ad server's list of promoted apps, asked with the parameter link = this app's package.
     * It points at this machine, where the stand-in in stubs/adserver answers.
     */
    public static String url = "http://localhost:8089/applist";
    /**
     * Copies url's value when the class loads; changing url later leaves appListUrl as it was.
     */
    public static String appListUrl = url;
}
