/*
 * Base screen for the app. On creation it builds one reusable Toast and starts the mobile ads
 * library with the app id from resources. Subclasses get helpers to draw a View into a Bitmap,
 * delete the cache directory, and sort file names with numbers in natural order. showToast reuses
 * the Toast made in onCreate, so it works only after onCreate has run.
 */
package photos.diwaliphotoframe2017;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {

    /**
     * Compares embedded numbers by value, so "img2" sorts before "img10", where String order puts
     * "img10" first. It is an inner class because it reads the outer chunkPattern.
     */
    public class NaturalOrderComparator implements Comparator {
        /**
         * Splits into alternating digit and non-digit runs, e.g. "img10.png" gives ["img", "10",
         * ".png"].
         */
        ArrayList tokenize(String string) {
            ArrayList tokens = new ArrayList();
            Matcher matcher = chunkPattern.matcher(string);
            while (matcher.find()) {
                tokens.add(matcher.group(1));
            }
            return tokens;
        }

        @Override
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            ArrayList tokens1 = tokenize(s1);
            ArrayList tokens2 = tokenize(s2);
            // Natural order applies only when both strings split into the same number of runs; an
            // empty first string or different run counts fall back to String order.
            if (tokens1.size() == 0 || tokens1.size() != tokens2.size())
                return s1.compareTo(s2);
            String token1 = "";
            String token2 = "";
            int i;
            for (i = 0; i < tokens1.size(); i++) {
                token1 = (String) tokens1.get(i);
                token2 = (String) tokens2.get(i);
                if (!token1.equals(token2)) {
                    break;
                }
            }
            if (i != tokens1.size()) {
                int ret;
                try {
                    // The first differing runs must both parse as int; a letter run or a value
                    // above Integer.MAX_VALUE throws and falls back to String order.
                    int n1 = Integer.parseInt(token1);
                    int n2 = Integer.parseInt(token2);
                    i++;
                    // The numeric result holds only if all later runs match; for "a2b" against
                    // "a10c" the tails differ, so String order decides.
                    while (i < tokens1.size()) {
                        String t1 = (String) tokens1.get(i);
                        String t2 = (String) tokens2.get(i);
                        if (!t1.equals(t2))
                            return s1.compareTo(s2);
                        ++i;
                    }
                    // Numerically equal chunks such as "01" and "1" fall back to String order.
                    return n1 < n2 ? -1 : n1 > n2 ? 1 : s1.compareTo(s2);
                } catch (NumberFormatException e) {
                    return s1.compareTo(s2);
                }
            } else
                return 0;
        }

    }
    Pattern chunkPattern = Pattern.compile("(\\d+|\\D+)");
    Toast toast;

    public static Bitmap captureMeasuredView(View v) {
        Bitmap b = null;
        int height = v.getMeasuredHeight();
        // A height of zero or less means no layout yet, so the view is measured unconstrained and
        // laid out at the origin before drawing.
        if (height <= 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(w, w);
            b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } else {
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(canvas);
        }

        return b;

    }

    public static void clearCache(Context context) {

        try {
            File cacheDir = context.getCacheDir();
            deleteRecursively(cacheDir);
        } catch (Exception e) {
        }
    }

    /**
     * Children go first because a directory deletes only when empty. The method stops at the first
     * child that fails to delete, and returns false for null or a path that is neither a file nor
     * a directory.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = false;
        if (file != null && file.isDirectory()) {
            String str[] = file.list();
            for (int i = 0; i < str.length; i++) {
                boolean b = deleteRecursively(new File(file, str[i]));
                if (!b) {
                    return result;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return result;
        }
    }

    public void showToast(final String message, final int duration) {

        // Posting to the UI thread lets showToast be called from any thread.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toast.setText(message);
                toast.setDuration(duration);
                toast.show();
            }
        });

    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Draws at the current size without layout, so the view must already be laid out.
     */
    public Bitmap captureVisibleView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob));
    }

}
