package brusheffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Lies over the picture and keeps the strokes drawn on it with a finger. Between startDrawing()
 * and endDrawing() it takes the touches; otherwise they pass through to the views below.
 */
public class OverlayBrushView extends View {
    /**
     * paths and paints run in step: entry i of each is one stroke, so they are always added and
     * removed together.
     */
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    private BrushRes brush;
    private boolean drawing;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The brush for the strokes drawn from now on.
     */
    public void setBrushRes(BrushRes brushRes) {
        brush = brushRes;
    }

    /** Starts drawing. */
    public void startDrawing() {
        drawing = true;
    }

    /** Ends drawing: the strokes stay. */
    public void endDrawing() {
        drawing = false;
    }

    /** Takes away the last stroke. */
    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    /** Deletes all strokes. */
    public void deleteAll() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below; with no brush no stroke can be
        // started.
        if (!drawing || brush == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                // Each stroke keeps its own Paint, so a later brush change leaves the earlier
                // strokes as they were.
                paints.add(newPaint(brush));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Extends the stroke this gesture's DOWN added; a view that returns false on DOWN
                // gets no more events of that gesture.
                Path last = paths.get(paths.size() - 1);
                // The historical points are the samples batched into this event; adding them keeps
                // fast curves from turning into straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    last.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                last.lineTo(x, y);
                break;
        }
        invalidate();
        return true;
    }

    private static Paint newPaint(BrushRes brush) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(brush.getColor());
        paint.setStrokeWidth(brush.getWidth());
        // Round caps and joins soften the ends of each stroke and the corners between its
        // segments.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn oldest first, so later strokes cover earlier ones.
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
