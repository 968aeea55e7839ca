// Stand-in for the maker's community SDK ad row view of a topic list (cn.callalin saturn
// SaturnFlowAdView): the list's ad row holding an ad view.
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;

import adlist.AdView;

public class SaturnFlowAdView extends AdView {

    public SaturnFlowAdView(Context context) {
        super(context);
    }

    public static SaturnFlowAdView newInstance(Context context) {
        return new SaturnFlowAdView(context);
    }
}
