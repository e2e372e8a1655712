package sticker.util;

/**
 * A sticker listener that also hears when a touch selects a sticker.
 */
public interface SelectionListener {
    /**
     * Carries no data: it only signals that a touch made a selection.
     */
    void onStickerSelected();
}
