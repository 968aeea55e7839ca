package advert;

import android.graphics.Color;

/**
 * How the items of an ad grid look: image size and corners, title, tip or red dot, pressed colour
 * and the label. Sizes are in pixels.
 */
public class AdGridStyle {
    public int width;
    public int height;
    public int cornerRadiusInDp;
    public int iconSize;
    public int iconResource;

    public boolean showTitle = true;
    public int titleTextSize;
    public int titleTextColor = Color.BLACK;
    public int textTopMargin;

    public int tipCornerRadius;
    public int tipBackgroundColor = Color.RED;
    public int tipTextSize;
    public int tipTextColor = Color.WHITE;
    public int tipPaddingLeft;
    public int tipPaddingTop;
    public int tipPaddingRight;
    public int tipPaddingBottom;

    public int pressedColor = Color.TRANSPARENT;

    public int labelPaddingHorizontal;
    public int labelPaddingVertical;
    public int labelLeftMargin;
    public int labelTopMargin;
    public int labelTextColor = Color.WHITE;
    public int labelTextSize;
    public int labelStrokeWidth;
    public int labelStrokeColor = Color.TRANSPARENT;
    public float labelCornerRadius;
    public int labelBackgroundColor = Color.TRANSPARENT;
}
