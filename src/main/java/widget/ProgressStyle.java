package widget;

/**
 * Colours and corner radius of a {@link LearnProgressView}: the bar, the text and the track.
 */
public class ProgressStyle {
    private final int barColor;
    private final int textColor;
    private final int trackColor;
    private int cornerRadius;

    public ProgressStyle(int barColor, int textColor, int trackColor) {
        this.barColor = barColor;
        this.textColor = textColor;
        this.trackColor = trackColor;
    }

    public int getBarColor() {
        return barColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTrackColor() {
        return trackColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
