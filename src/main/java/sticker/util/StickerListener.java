package sticker.util;

import sticker.model.StickerData;

/**
 * What the sticker canvas tells the screen that holds it.
 */
public interface StickerListener {
    /**
     * Events about one sticker pass its StickerData; the others pass nothing.
     */
    void onStickerSelected(StickerData data);

    void onStickerMoved();

    void onStickerCleared();

    /** The selected sticker is to be removed. */
    void removeSticker();

    void onStickerChanged(StickerData data);

    void onStickerTouched(StickerData data);

    void onEmptyTouched();

    void onDoubleTapped();

    /** The selection panel's delete button was touched. */
    void onPanelButtonTouched();

    void onStickerTapped(StickerData data);
}
