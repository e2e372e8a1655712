/*
 * Keeps an ordered list of stickers and draws the host image, the stickers, the transform panel
 * and the background drawable onto a canvas, once enable has been called. Touch events go first to
 * onTouch. On a press it routes to the panel's handle or button, or selects the topmost sticker
 * under the finger. It then feeds a GestureDetector whose callbacks report touches, double taps
 * and taps to the StickerListener. A single tap moves the tapped sticker to the end of the list so
 * it draws on top. exportBitmap redraws everything into a bitmap sized to the host's image
 * resolution.
 */
package sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

import sticker.model.Sticker;
import sticker.model.StickerData;
import sticker.util.ImageHost;
import sticker.util.ImageTransformPanel;
import sticker.util.SelectionListener;
import sticker.util.StickerListener;

/**
 * Holds and draws a background image, sticker images and an image transform panel.
 */
public class StickerView {

    private StickerListener listener;

    /**
     * Always a LinkedList; addSticker casts to it. List order is draw order, so the last element
     * is drawn on top.
     */
    private List<Sticker> stickers = new LinkedList<Sticker>();
    private ImageTransformPanel transformPanel;
    private BitmapDrawable background;
    private GestureDetector gestureDetector;

    private boolean ready;
    private ImageHost host;

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Sets specified listener as touch event handler.
     *
     * @param listener listener
     */
    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the given size to the host.
     *
     * @param width  width
     * @param height height
     */
    public void setSize(int width, int height) {
        // Without a host the size is dropped, so setHost must come before setSize for it to take
        // effect.
        if (host != null) {
            host.setWidth(width);
            host.setHeight(height);
        }
    }

    public Sticker findStickerAt(float x, float y) {
        // Scans from the end of the list, which is the top of the draw order, so overlapping
        // stickers resolve to the one drawn last. Hidden stickers are skipped and an empty list
        // returns null.
        for (int i = getStickerCount() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * Sets background provider.
     *
     * @param host background provider
     */
    public void setHost(ImageHost host) {
        this.host = host;
    }

    /**
     * Draws background and sticker images on the specified canvas.
     *
     * @param canvas target canvas
     */
    public void draw(Canvas canvas) {
        // Nothing is drawn until enable() sets ready. After that, each layer is drawn in this
        // order: host, stickers front to back, panel, then background.
        if (ready) {
            if (host != null)
                host.draw(canvas);
            if (stickers != null)
                for (int i = 0; i < stickers.size(); i++) {
                    stickers.get(i).draw(canvas);
                }
            if (transformPanel != null)
                transformPanel.draw(canvas);
            if (background != null)
                background.draw(canvas);
        }
    }

    public void enable() {
        ready = true;
    }

    /**
     * Adds specified sticker image to the view.
     *
     * @param sticker sticker image model
     */
    public void addSticker(Sticker sticker) {
        ((LinkedList<Sticker>) stickers).addLast(sticker);
    }

    public void deleteSelected() {
        // Acts on the panel's sticker rather than selectedSticker, and needs attachTransformPanel
        // to have run first.
        Sticker sticker = transformPanel.getSticker();
        if (sticker != null) {
            stickers.remove(sticker);
            transformPanel.setSticker(null);
        }
    }

    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
    }

    /**
     * Attaches the image transform panel and sets up gesture handling.
     *
     * @param panel image transform panel
     */
    public void attachTransformPanel(ImageTransformPanel panel) {
        this.transformPanel = panel;
        // The detector is built only once. A later call swaps the panel but keeps the detector
        // made with the first panel's context.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(transformPanel.getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // onTouch has already reported empty touches on ACTION_DOWN before passing the
                    // event here. So a press on empty space reaches onEmptyTouched from both
                    // paths.
                    Sticker sticker = findStickerAt(e.getX(), e.getY());
                    if (sticker != null) {
                        if (listener != null)
                            listener.onStickerTouched(sticker.getData());
                    } else {
                        if (listener != null)
                            listener.onEmptyTouched();
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (listener != null)
                        listener.onDoubleTapped();
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    super.onShowPress(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // pickStickerAt reports onStickerTapped itself. Removing then re-adding puts
                    // the sticker at the end of the list, so draw paints it last and findStickerAt
                    // finds it first.
                    Sticker sticker = pickStickerAt(e.getX(), e.getY());
                    if (sticker != null) {
                        // Move the tapped sticker to the top of the stack.
                        removeSticker(sticker);
                        addSticker(sticker);
                    }

                    return true;
                }
            });
        }
    }

    public boolean onTouch(MotionEvent event) {
        // On a press the handle is checked before the button, and both before stickers, so a
        // handle overlapping a sticker wins. These two branches return early, so the gesture
        // detector never sees that press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (transformPanel.isOnHandle((int) event.getX(), (int) event.getY())) {
                return transformPanel.onTouch(event);
            } else if (transformPanel.isOnButton((int) event.getX(), (int) event.getY())) {
                if (listener != null)
                    listener.onPanelButtonTouched();
                return transformPanel.onTouch(event);
            } else {
                Sticker sticker = findStickerAt(event.getX(), event.getY());
                if (sticker != null) {
                    // Selecting makes the panel active and gives it the sticker. Only listeners
                    // that also implement SelectionListener hear about the selection.
                    transformPanel.active = true;
                    selectedSticker = sticker;
                    transformPanel.setSticker(sticker);
                    if (listener instanceof SelectionListener)
                        ((SelectionListener) listener).onStickerSelected();
                } else {
                    transformPanel.setSticker(null);
                    selectedSticker = null;
                    if (listener != null)
                        listener.onEmptyTouched();
                }
            }
        }
        // Non-press events such as moves and releases skip the routing above and go straight to
        // the detector and the panel. The panel's result is returned as the touch result.
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(event);
        return transformPanel.onTouch(event);
    }

    /**
     * Set only by onTouch; deleteSelected and getSelectedData read the panel's sticker instead.
     */
    Sticker selectedSticker;

    public Sticker getSelectedSticker() {
        return selectedSticker;
    }

    /**
     * Same top-down search as findStickerAt, but also fires onStickerTapped for the hit sticker.
     */
    public Sticker pickStickerAt(float x, float y) {
        for (int i = getStickerCount() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y)) {
                if (listener != null)
                    listener.onStickerTapped(sticker.getData());
                return sticker;
            }
        }
        return null;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * Counts stickers whose data is not locked; an empty list gives 0.
     */
    public int countUnlockedStickers() {
        int count = 0;
        if (stickers != null && stickers.size() > 0) {
            for (int i = 0; i < stickers.size(); i++) {
                StickerData data = stickers.get(i).getData();
                if (!data.isLocked())
                    count++;
            }
        }
        return count;
    }

    public StickerData getSelectedData() {
        Sticker sticker = transformPanel.getSticker();
        if (sticker != null) {
            return sticker.getData();
        }
        return null;
    }

    public Bitmap exportBitmap() {
        // The panel is deactivated before rendering and is left inactive after the export returns.
        if (transformPanel != null && transformPanel.active) {
            transformPanel.active = false;
        }
        int imageWidth = host.getImageWidth();
        int imageHeight = host.getImageHeight();
        // The ratios map display coordinates to image pixels. For example, a 2000-wide image shown
        // at 1000 gives cx = 2.0.
        float cx = (float) imageWidth / host.getDisplayWidth();
        float cy = (float) imageHeight / host.getDisplayHeight();
        Bitmap bitmap = null;
        // Fall back to smaller bitmaps when allocation fails, which is an OutOfMemoryError.
        try {
            // Each fallback halves the size again. Full and half size use ARGB_8888, while a
            // quarter and an eighth use ARGB_4444, which halves bytes per pixel. Integer division
            // truncates, so width 1001 becomes 500, then 250, then 125.
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError exc) {
            exc.printStackTrace();
            try {
                bitmap = Bitmap.createBitmap(imageWidth / 2, imageHeight / 2, Bitmap.Config.ARGB_8888);
            } catch (Exception | OutOfMemoryError exc1) {
                try {
                    bitmap = Bitmap.createBitmap(imageWidth / 4, imageHeight / 4, Bitmap.Config.ARGB_4444);
                } catch (Exception | OutOfMemoryError exc2) {
                    try {
                        bitmap = Bitmap.createBitmap(imageWidth / 8, imageHeight / 8, Bitmap.Config.ARGB_4444);
                    } catch (Exception | OutOfMemoryError exc3) {
                        // If even the eighth-size allocation fails, or a dimension has shrunk to 0
                        // so createBitmap throws, the method returns null.
                        bitmap = null;
                    }
                }
            }
        }


        if (bitmap != null) {
            // With cx = 2.0 and a half-size fallback, the scale becomes 2.0 × 1000 / 2000 = 1.0,
            // so display-space drawing still fills the smaller bitmap exactly.
            Canvas canvas = new Canvas(bitmap);
            // cx and cy are reduced by the share of the full size that was allocated.
            canvas.scale(cx * bitmap.getWidth() / imageWidth, cy * bitmap.getHeight() / imageHeight);
            // Reuses draw, so the export is empty unless enable() has been called.
            draw(canvas);
        }
        return bitmap;
    }

}
