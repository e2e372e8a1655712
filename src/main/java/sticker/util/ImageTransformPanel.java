/*
 * Draws a selection overlay for one sticker and turns touches on it into changes to that sticker's
 * own matrix. The corners are recomputed from the matrix on every draw and hit test, so the frame
 * and both circles follow any change to the matrix, made here or elsewhere. A press picks one of
 * three modes, the following moves act on that mode, and a release or cancel clears it. Each move
 * works on the distance from the point stored at the previous event. Drawing and the corner hit
 * tests do nothing unless active is set and a sticker is attached.
 */
package sticker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import sticker.model.Sticker;

/**
 * The frame round the selected sticker: dragging the sticker moves it, dragging the handle at its
 * bottom-right corner scales and rotates it about its centre, and the button at its top-left
 * corner deletes it.
 */
public class ImageTransformPanel {
    /**
     * The gesture chosen on ACTION_DOWN, read by every ACTION_MOVE, and reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    /**
     * StickerCanvasView.addSticker sets this together with the sticker; while it is false, draw,
     * isOnHandle and isOnButton give nothing.
     */
    public boolean active;
    private final Context context;
    /**
     * Both the drawn size and the hit size of the two circles: 14dp in pixels, so a density of 2
     * gives 28px.
     */
    private final float radius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker sticker;
    private int mode = NONE;
    /**
     * onTouch writes these after DOWN and MOVE but not after UP or CANCEL, so each move is
     * measured from the previous event.
     */
    private float lastX, lastY;

    public ImageTransformPanel(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        radius = 14 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        buttonPaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
    }

    public Context getContext() {
        return context;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    /**
     * The sticker's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = sticker.getData().getBitmap().getWidth();
        float h = sticker.getData().getBitmap().getHeight();
        // Corners as x, y pairs: offset 0 is top-left and offset 4 is bottom-right, the offsets
        // that isOnButton and isOnHandle pass.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        sticker.getMatrix().mapPoints(points);
        return points;
    }

    public void draw(Canvas canvas) {
        if (!active || sticker == null) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        // The frame is a path through all four mapped corners, so a rotated sticker gets a rotated
        // outline, not an upright box.
        for (int i = 2; i < c.length; i += 2) {
            frame.lineTo(c[i], c[i + 1]);
        }
        frame.close();
        canvas.drawPath(frame, framePaint);
        canvas.drawCircle(c[4], c[5], radius, handlePaint);
        canvas.drawCircle(c[0], c[1], radius, buttonPaint);
    }

    public boolean isOnHandle(int x, int y) {
        return isNearCorner(x, y, 4);
    }

    public boolean isOnButton(int x, int y) {
        return isNearCorner(x, y, 0);
    }

    private boolean isNearCorner(int x, int y, int corner) {
        if (!active || sticker == null) {
            return false;
        }
        float[] c = corners();
        // Example: with a radius of 28 and the corner at (100, 100), a touch at (120, 120) is
        // about 28.3 away and misses.
        return Math.hypot(x - c[corner], y - c[corner + 1]) <= radius;
    }

    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first, so a press where it overlaps the bitmap scales and
                // rotates rather than moves.
                if (isOnHandle((int) x, (int) y)) {
                    mode = SCALE_ROTATE;
                } else if (sticker != null && sticker.contains(x, y)) {
                    mode = MOVE;
                } else {
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    sticker.getMatrix().postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    scaleAndRotate(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The event counts as handled only if a gesture was running; this returns early,
                // so lastX and lastY keep the last move.
                boolean wasActive = mode != NONE;
                mode = NONE;
                return wasActive;
        }
        lastX = x;
        lastY = y;
        return mode != NONE;
    }

    /**
     * Turns and scales the sticker about its centre so that the handle follows the finger from
     * (lastX, lastY) to (x, y).
     */
    private void scaleAndRotate(float x, float y) {
        float[] c = corners();
        // The midpoint of the top-left to bottom-right diagonal is the centre of any moved, scaled
        // or rotated rectangle.
        float cx = (c[0] + c[4]) / 2;
        float cy = (c[1] + c[5]) / 2;
        double before = Math.hypot(lastX - cx, lastY - cy);
        // A last point exactly on the centre would divide by zero when the scale is worked out.
        if (before == 0) {
            return;
        }
        // Example: with the centre at (0, 0), a move from (100, 0) to (0, 200) gives a scale of 2
        // and 90 degrees.
        float scale = (float) (Math.hypot(x - cx, y - cy) / before);
        float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
        Matrix matrix = sticker.getMatrix();
        // Both steps use the same centre, so it stays in place while the sticker grows and turns
        // about it.
        matrix.postScale(scale, scale, cx, cy);
        matrix.postRotate(degrees, cx, cy);
    }
}
