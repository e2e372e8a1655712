package sticker.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several fields; the mask keeps only the size bits, whose values rise
        // from small through normal and large to xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
