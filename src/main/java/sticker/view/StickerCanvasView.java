package sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import sticker.model.Sticker;
import sticker.model.StickerData;
import sticker.util.ImageTransformPanel;
import sticker.util.StickerListener;

/**
 * The view that shows a StickerView's stickers and hands it the touches.
 */
public class StickerCanvasView extends View {
    /**
     * Both stay null until init(); onDraw and onTouchEvent use them too, so init() must run before
     * the view is first drawn or touched.
     */
    private StickerView stickerView;
    private ImageTransformPanel panel;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the stickers with their selection panel; it must run before any other call.
     */
    public void init() {
        stickerView = new StickerView();
        panel = new ImageTransformPanel(getContext());
        stickerView.attachTransformPanel(panel);
        stickerView.enable();
    }

    public void setStickerCallBack(StickerListener listener) {
        stickerView.setListener(listener);
    }

    /**
     * Adds a sticker whose bitmap is scaled by flipMatrix, then placed by stickerMatrix, then
     * drawMatrix, and selects it.
     */
    public void addSticker(StickerData data, Matrix drawMatrix, Matrix stickerMatrix, Matrix flipMatrix) {
        // Applied in order: flipMatrix, then stickerMatrix, then drawMatrix, as each postConcat
        // goes after the last. The three given matrices are left unchanged.
        Matrix matrix = new Matrix(flipMatrix);
        matrix.postConcat(stickerMatrix);
        matrix.postConcat(drawMatrix);
        Sticker sticker = new Sticker(data, matrix);
        stickerView.addSticker(sticker);
        // The new sticker becomes the selected one and shows its panel at once.
        panel.setSticker(sticker);
        panel.active = true;
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Removes the selected sticker.
     */
    public void deleteSelected() {
        stickerView.deleteSelected();
        invalidate();
    }

    /**
     * The data of the selected sticker, which the delete button removes; null when none is.
     */
    public StickerData getCurRemoveSticker() {
        return stickerView.getSelectedData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = stickerView.onTouch(event);
        // Redrawn after every touch, taken or not, so the panel and a moved sticker show at once.
        invalidate();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        stickerView.draw(canvas);
    }
}
