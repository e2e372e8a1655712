package sticker.util;

import android.graphics.Canvas;

/**
 * A picture drawn under the stickers, and the sizes that map the view onto it.
 */
public interface ImageHost {
    void setWidth(int width);

    void setHeight(int height);

    void draw(Canvas canvas);

    int getImageWidth();

    int getImageHeight();

    int getDisplayWidth();

    int getDisplayHeight();
}
