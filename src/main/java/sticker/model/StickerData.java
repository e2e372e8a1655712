package sticker.model;

import android.graphics.Bitmap;

/**
 * The picture of one sticker and how it is shown.
 */
public class StickerData {
    /** Width of the frame the sticker is placed in. */
    private final int frameWidth;
    /**
     * Null until setBitmap; getWidth throws then, while Sticker.draw skips the sticker.
     */
    private Bitmap bitmap;
    private boolean flipped;
    /**
     * This class has no setter for it, so it stays false here.
     */
    private boolean locked;

    public StickerData(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * The bitmap's width, before the sticker's matrix scales it.
     */
    public int getWidth() {
        return bitmap.getWidth();
    }

    public boolean isLocked() {
        return locked;
    }
}
