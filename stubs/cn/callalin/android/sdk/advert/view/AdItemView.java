// Stand-in for the maker's ad SDK item view (cn.callalin advert_sdk AdItemView): the frame one ad item is
// shown in; a view reforger may replace its content. A RelativeLayout, as the Tencent 2.0 binder
// (NativeAdWrapper.bindToView) needs of the view it binds into.
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdItemView extends RelativeLayout {
    public AdItemView(Context context) {
        super(context);
    }
}
