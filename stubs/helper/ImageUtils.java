// Stand-in for the maker's community SDK image helper (helper.ImageUtils): no image download here;
// the placeholder is shown.
package helper;

import android.widget.ImageView;

public class ImageUtils {

    public static void displayImage(ImageView imageView, String url, int placeholderResId) {
        imageView.setImageResource(placeholderResId);
        imageView.setTag(url);
    }
}
