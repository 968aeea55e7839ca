// Stand-in for the maker's ad SDK item view (cn.callalin advert_sdk AdItemView): the frame one ad item is
// shown in; a view reforger may replace its content.
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdItemView extends FrameLayout {
    public AdItemView(Context context) {
        super(context);
    }
}
