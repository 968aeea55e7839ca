package textspan;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * Shows a drawable resource or a bitmap in place of its text, aligned to the baseline.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Context context, int drawableRes) {
        super(context, drawableRes, ImageSpan.ALIGN_BASELINE);
    }

    public DrawableSpan(Context context, Bitmap bitmap) {
        super(context, bitmap, ImageSpan.ALIGN_BASELINE);
    }
}
