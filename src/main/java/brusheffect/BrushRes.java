package brusheffect;

/**
 * What one brush paints: a colour and a stroke width in pixels.
 */
public class BrushRes {
    private final int color;
    /**
     * Already in pixels: BrushManager multiplies by the screen density.
     */
    private final float width;

    public BrushRes(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
