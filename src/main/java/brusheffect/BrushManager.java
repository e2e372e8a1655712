package brusheffect;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import photos.diwaliphotoframe2017.R;

/**
 * The ten brushes of the brush panel, made once per process.
 */
public class BrushManager {
    /**
     * Made from the first Context's resources and kept for the life of the process; later contexts
     * are never asked.
     */
    private static BrushManager instance;
    private final BrushRes[] brushes;

    /**
     * Each brush takes its colour from R.array.brush_colors; each one is 2dp wider than the one
     * before it, from 4dp.
     */
    private BrushManager(Resources resources) {
        TypedArray colors = resources.obtainTypedArray(R.array.brush_colors);
        float density = resources.getDisplayMetrics().density;
        brushes = new BrushRes[colors.length()];
        for (int i = 0; i < brushes.length; i++) {
            // Brush i is (4 + 2i) dp wide: brush 0 is 4dp and brush 9 is 22dp, or 8 and 44 pixels
            // at density 2. A missing colour gives 0.
            brushes[i] = new BrushRes(colors.getColor(i, 0), (4 + 2 * i) * density);
        }
        // The typed array must be recycled once the colours are read.
        colors.recycle();
    }

    public static synchronized BrushManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrushManager(context.getResources());
        }
        return instance;
    }

    /**
     * Brush 0 to 9, as lybrush1 to lybrush10 show them.
     */
    public BrushRes getBrushRes(int index) {
        // The array is as long as R.array.brush_colors; an index past it throws.
        return brushes[index];
    }
}
