package advert;

import android.view.View;

import cn.callalin.android.sdk.advert.view.AdImageView;

/**
 * One item of an ad grid: its text (HTML), tip (a blank tip is a red dot), label, what shows its
 * image, and what a click does.
 */
public class AdItem {
    public String descriptionHtml;
    public String tipText;
    public String labelText;
    public View.OnClickListener clickListener;
    public Display display;

    /** Shows the item's image in the grid's image view. */
    public interface Display {
        void show(AdImageView imageView);
    }
}
