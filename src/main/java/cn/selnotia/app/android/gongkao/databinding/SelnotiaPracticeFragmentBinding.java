/*
 * Binds the selnotia__practice_fragment tree: inflate builds it with a LayoutInflater, and bind
 * finds four children under the LinearLayout root and stores them in final fields. A binding is
 * created only when all four lookups succeed; otherwise bind throws and names the first missing
 * view.
 */
package cn.selnotia.app.android.gongkao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.selnotia.app.android.gongkao.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for R.layout.selnotia__practice_fragment. Its root must be a LinearLayout, and bind throws
 * unless float_advert, no_network_tips_layout, pager and tab are all found under it.
 */
public final class SelnotiaPracticeFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Typed as AdView, so the element with id float_advert must be an AdView or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AdView floatAdvert;

    /**
     * Typed only as View, so any view class under no_network_tips_layout is accepted.
     */
    @NonNull
    public final View noNetworkTipsLayout;

    @NonNull
    public final CommonViewPager pager;

    @NonNull
    public final MagicIndicator tab;

    public SelnotiaPracticeFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull AdView floatAdvert, @NonNull View noNetworkTipsLayout,
            @NonNull CommonViewPager pager, @NonNull MagicIndicator tab) {
        this.rootView = rootView;
        this.floatAdvert = floatAdvert;
        this.noNetworkTipsLayout = noNetworkTipsLayout;
        this.pager = pager;
        this.tab = tab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the new root, which bind needs. parent, if
        // given, is used only for LayoutParams, and the manual addView below does the attaching.
        View root = inflater.inflate(R.layout.selnotia__practice_fragment, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaPracticeFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first one missing is reported by its field name.
        String missingId;
        missingId: {
            missingId = "floatAdvert";
            AdView floatAdvert = rootView.findViewById(R.id.float_advert);
            if (floatAdvert == null) {
                break missingId;
            }

            missingId = "noNetworkTipsLayout";
            View noNetworkTipsLayout = rootView.findViewById(R.id.no_network_tips_layout);
            if (noNetworkTipsLayout == null) {
                break missingId;
            }

            missingId = "pager";
            CommonViewPager pager = rootView.findViewById(R.id.pager);
            if (pager == null) {
                break missingId;
            }

            missingId = "tab";
            MagicIndicator tab = rootView.findViewById(R.id.tab);
            if (tab == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a non-LinearLayout root
            // surfaces as ClassCastException only when no child id is missing.
            return new SelnotiaPracticeFragmentBinding((LinearLayout) rootView, floatAdvert,
                    noNetworkTipsLayout, pager, tab);
        }
        // For example, with no element under R.id.pager, the break after that lookup leads here
        // with the message ending in "pager".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
