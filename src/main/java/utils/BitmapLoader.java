package utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures shipped in the app's assets.
 */
public class BitmapLoader {
    /**
     * Gives null when the asset is missing or not a picture.
     */
    public static Bitmap loadBitmap(Resources resources, String assetPath) {
        // try-with-resources closes the asset stream on success and failure alike.
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
