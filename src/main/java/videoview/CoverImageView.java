package videoview;

import android.content.Context;
import android.widget.ImageView;

import image.ImageLoader;

/**
 * The cover image of a video cell.
 */
public class CoverImageView extends ImageView {
    public CoverImageView(Context context) {
        super(context);
    }

    /** Shows the image of the URL; a placeholder below 1 means none. */
    public void loadImage(String url, int placeholder) {
        ImageLoader.load(this, url, Math.max(placeholder, 0));
    }
}
