package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Starts other apps (store, browser, share targets) and keeps the app's files and settings.
 */
public class AppLauncher {
    /** Saved pictures go here; the album lists this folder. */
    private static final String PHOTOS_DIR = "/sdcard/PhotosArt";
    /**
     * One preferences file for getIntPreference and putIntPreference, private to this app.
     */
    private static final String PREFERENCES = "settings";

    /**
     * Sends the saved picture to the app with this package.
     */
    public static void shareToApp(Activity activity, String packageName) {
        // Needs AdServerConfig.savedImageFile set first.
        sendImage(activity, AdServerConfig.savedImageFile, packageName);
    }

    public static void shareToWhatsApp(Activity activity, File file) {
        sendImage(activity, file, "com.whatsapp");
    }

    /**
     * Lets the user pick the app that gets the picture.
     */
    public static void shareImage(Activity activity, File file) {
        activity.startActivity(Intent.createChooser(imageIntent(file), "Share image"));
    }

    private static void sendImage(Activity activity, File file, String packageName) {
        try {
            // setPackage limits the intent to that one app; when it is not installed the start
            // throws and a toast says so instead of a crash.
            activity.startActivity(imageIntent(file).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "The app is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent imageIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null; a network still connecting counts as unavailable.
        return network != null && network.isConnected();
    }

    public static int getIntPreference(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putIntPreference(Context context, String key, int value) {
        // apply() writes to disk in the background, but a getIntPreference right after already
        // sees the new value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Opens the store page of the app with this package.
     */
    public static void rateApp(Activity activity, String packageName) {
        openLink(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openLink(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * A new file for the camera to write in the device's pictures folder, outside the album, or
     * null when none can be made.
     */
    public static File createImageFile() {
        try {
            // The failure is logged and turned into null, so callers must check for it.
            return createFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new, empty JPEG file with a name of its own in the photos folder.
     */
    public static File createOutputFile() throws IOException {
        return createFile(new File(PHOTOS_DIR));
    }

    private static File createFile(File dir) throws IOException {
        // An existing folder is used as it is; otherwise it and its parents are made, and if that
        // fails the caller gets an IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        // createTempFile puts a unique part between prefix and suffix and creates the file empty,
        // so two calls never share a file.
        return File.createTempFile("IMG_", ".jpg", dir);
    }

    /**
     * Takes the picture off the view and frees its bitmap.
     */
    public static void releaseImage(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // The view lets go first, so it never draws the recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                // For a bitmap nothing else holds: recycling frees it for every holder.
                bitmap.recycle();
            }
        }
    }
}
