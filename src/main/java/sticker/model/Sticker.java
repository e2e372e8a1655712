package sticker.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One sticker placed on the canvas: its data and the matrix that maps its bitmap onto the view.
 */
public class Sticker {
    /**
     * A hidden sticker is skipped by draw but still hit by contains.
     */
    public boolean visible = true;
    private final StickerData data;
    /**
     * Not copied: getMatrix hands out this same object.
     */
    private final Matrix matrix;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Sticker(StickerData data, Matrix matrix) {
        this.data = data;
        this.matrix = matrix;
    }

    public StickerData getData() {
        return data;
    }

    /**
     * The live placement: changing it moves the sticker.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Whether the view point (x, y) falls on the sticker's bitmap, however it is moved, scaled or
     * rotated.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse; such a sticker covers nothing and is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        Bitmap bitmap = data.getBitmap();
        // Tests the bitmap's whole rectangle, so transparent parts count as hits. The flip in draw
        // mirrors about the bitmap's middle and keeps this rectangle, so it needs nothing here.
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }

    /**
     * Draws the bitmap through the matrix, mirrored about its own middle when flipped.
     */
    public void draw(Canvas canvas) {
        Bitmap bitmap = data.getBitmap();
        if (!visible || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // A copy, so the flip changes only this drawing and not the stored placement.
        Matrix drawMatrix = new Matrix(matrix);
        if (data.isFlipped()) {
            // preScale acts before the placement, in bitmap space: for a 100-wide bitmap x maps to
            // 100 - x, so the sticker stays where it was.
            drawMatrix.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }
}
