/*
 * Wraps an inflated selnotia__my_fragment view tree in one object whose final fields point at
 * twenty-nine child views plus the ScrollView root. Either inflate method builds the tree with a
 * LayoutInflater and passes its root to bind, or a caller that already has the tree calls bind
 * directly. bind runs all the findViewById lookups once, in a fixed order, and calls the
 * constructor only after every lookup has succeeded. The result is a complete binding or an
 * exception, never a partly filled object. No static state is kept, so each bind call returns a
 * new instance over whatever tree it was given.
 */
package cn.selnotia.app.android.gongkao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.message.view.MessageCenterView;
import cn.selnotia.app.android.gongkao.R;
import cn.selnotia.app.android.widget.DrawableTextView;
import cn.selnotia.app.android.widget.SettingItem;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handles to the views of R.layout.selnotia__my_fragment, whose root must be a ScrollView.
 * Every field is non-null once bind returns, so callers need no null checks. A layout that drops
 * or renames one of these ids makes bind throw instead of yielding a partial binding.
 */
public final class SelnotiaMyFragmentBinding implements ViewBinding {
    /**
     * The view passed to bind, already cast to ScrollView. Every other field was found by
     * searching from here, so each one is this view or one of its descendants.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * Found under R.id.cl_vip_container. The static type matters: findViewById casts its result to
     * the assigned type, so a layout element with this id that is not a ConstraintLayout (or
     * subclass) makes bind fail with ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final ConstraintLayout clVipContainer;

    @NonNull
    public final FrameLayout flUserInfo;

    /**
     * A Guideline is a ConstraintLayout helper view, but bind still requires it to be present and
     * fails if it is absent, just as it does for a visible view.
     */
    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivVipBook;

    @NonNull
    public final ImageView ivVipCourse;

    @NonNull
    public final ImageView ivVipStatus;

    /**
     * Typed only as View, so any view class under ll_share_channel_layout satisfies bind. Code
     * that needs layout-specific methods must cast the value itself.
     */
    @NonNull
    public final View llShareChannelLayout;

    @NonNull
    public final MessageCenterView messageCenterView;

    @NonNull
    public final SettingItem settingBookshelf;

    @NonNull
    public final SettingItem settingConsignee;

    @NonNull
    public final SettingItem settingCoupon;

    @NonNull
    public final SettingItem settingCourseCenter;

    @NonNull
    public final SettingItem settingFeedback;

    @NonNull
    public final SettingItem settingSetting;

    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final MagicIndicator tabExerciseType;

    @NonNull
    public final TextView tvDesc;

    /**
     * Declared as DrawableTextView rather than TextView. A plain TextView under tv_name therefore
     * passes the null check but fails the implicit cast in bind.
     */
    @NonNull
    public final DrawableTextView tvName;

    @NonNull
    public final TextView tvPrepareExam;

    @NonNull
    public final TextView tvVipBook;

    @NonNull
    public final TextView tvVipBookTips;

    @NonNull
    public final TextView tvVipCourse;

    @NonNull
    public final TextView tvVipCourseTips;

    @NonNull
    public final TextView tvVipStatus;

    @NonNull
    public final TextView tvVipStatusTips;

    @NonNull
    public final CommonViewPager viewPager;

    public SelnotiaMyFragmentBinding(@NonNull ScrollView rootView,
            @NonNull ConstraintLayout clVipContainer, @NonNull FrameLayout flUserInfo,
            @NonNull Guideline guideline1, @NonNull Guideline guideline2,
            @NonNull ImageView ivArrow, @NonNull ImageView ivAvatar, @NonNull ImageView ivVipBook,
            @NonNull ImageView ivVipCourse, @NonNull ImageView ivVipStatus,
            @NonNull View llShareChannelLayout, @NonNull MessageCenterView messageCenterView,
            @NonNull SettingItem settingBookshelf, @NonNull SettingItem settingConsignee,
            @NonNull SettingItem settingCoupon, @NonNull SettingItem settingCourseCenter,
            @NonNull SettingItem settingFeedback, @NonNull SettingItem settingSetting,
            @NonNull StateLayout stateLayout, @NonNull MagicIndicator tabExerciseType,
            @NonNull TextView tvDesc, @NonNull DrawableTextView tvName,
            @NonNull TextView tvPrepareExam, @NonNull TextView tvVipBook,
            @NonNull TextView tvVipBookTips, @NonNull TextView tvVipCourse,
            @NonNull TextView tvVipCourseTips, @NonNull TextView tvVipStatus,
            @NonNull TextView tvVipStatusTips, @NonNull CommonViewPager viewPager) {
        this.rootView = rootView;
        this.clVipContainer = clVipContainer;
        this.flUserInfo = flUserInfo;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.ivArrow = ivArrow;
        this.ivAvatar = ivAvatar;
        this.ivVipBook = ivVipBook;
        this.ivVipCourse = ivVipCourse;
        this.ivVipStatus = ivVipStatus;
        this.llShareChannelLayout = llShareChannelLayout;
        this.messageCenterView = messageCenterView;
        this.settingBookshelf = settingBookshelf;
        this.settingConsignee = settingConsignee;
        this.settingCoupon = settingCoupon;
        this.settingCourseCenter = settingCourseCenter;
        this.settingFeedback = settingFeedback;
        this.settingSetting = settingSetting;
        this.stateLayout = stateLayout;
        this.tabExerciseType = tabExerciseType;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvPrepareExam = tvPrepareExam;
        this.tvVipBook = tvVipBook;
        this.tvVipBookTips = tvVipBookTips;
        this.tvVipCourse = tvVipCourse;
        this.tvVipCourseTips = tvVipCourseTips;
        this.tvVipStatus = tvVipStatus;
        this.tvVipStatusTips = tvVipStatusTips;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same object as the rootView field, narrowed to ScrollView, which the ViewBinding
     * interface allows as a covariant return type.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to build LayoutParams for, so layout_
     * attributes on the root element are ignored. Use the three-argument form when the eventual
     * container is known.
     */
    @NonNull
    public static SelnotiaMyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and binds in one step. When attachToParent is true, the root is added to parent
     * before bind runs.
     */
    @NonNull
    public static SelnotiaMyFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
        // while still returning the new root. With true, inflate would return parent instead, and
        // bind would then search the wrong view.
        View root = inflater.inflate(R.layout.selnotia__my_fragment, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, because addView is
        // called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here, the root has already been added to parent when attachToParent was
        // true. The exception propagates and leaves that view in place.
        return bind(root);
    }

    @NonNull
    public static SelnotiaMyFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first one missing is reported by its field name.
        String missingId;
        // The labeled block works like a guard chain. Any failed lookup breaks out to the throw
        // after the block, and only a run that clears every check reaches the return inside it.
        missingId: {
            // The name is assigned before the lookup so that, at the moment of a break, missingId
            // names the view that just failed. Only the first missing view is reported, even if
            // several are absent.
            missingId = "clVipContainer";
            // findViewById searches rootView and its descendants and returns the first view
            // carrying the id, or null when none does. The null check below relies on that null
            // result.
            ConstraintLayout clVipContainer = rootView.findViewById(R.id.cl_vip_container);
            if (clVipContainer == null) {
                break missingId;
            }

            missingId = "flUserInfo";
            FrameLayout flUserInfo = rootView.findViewById(R.id.fl_user_info);
            if (flUserInfo == null) {
                break missingId;
            }

            missingId = "guideline1";
            Guideline guideline1 = rootView.findViewById(R.id.guideline1);
            if (guideline1 == null) {
                break missingId;
            }

            missingId = "guideline2";
            Guideline guideline2 = rootView.findViewById(R.id.guideline2);
            if (guideline2 == null) {
                break missingId;
            }

            missingId = "ivArrow";
            ImageView ivArrow = rootView.findViewById(R.id.iv_arrow);
            if (ivArrow == null) {
                break missingId;
            }

            missingId = "ivAvatar";
            ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
            if (ivAvatar == null) {
                break missingId;
            }

            missingId = "ivVipBook";
            ImageView ivVipBook = rootView.findViewById(R.id.iv_vip_book);
            if (ivVipBook == null) {
                break missingId;
            }

            missingId = "ivVipCourse";
            ImageView ivVipCourse = rootView.findViewById(R.id.iv_vip_course);
            if (ivVipCourse == null) {
                break missingId;
            }

            missingId = "ivVipStatus";
            ImageView ivVipStatus = rootView.findViewById(R.id.iv_vip_status);
            if (ivVipStatus == null) {
                break missingId;
            }

            missingId = "llShareChannelLayout";
            View llShareChannelLayout = rootView.findViewById(R.id.ll_share_channel_layout);
            if (llShareChannelLayout == null) {
                break missingId;
            }

            missingId = "messageCenterView";
            MessageCenterView messageCenterView = rootView.findViewById(R.id.message_center_view);
            if (messageCenterView == null) {
                break missingId;
            }

            missingId = "settingBookshelf";
            SettingItem settingBookshelf = rootView.findViewById(R.id.setting_bookshelf);
            if (settingBookshelf == null) {
                break missingId;
            }

            missingId = "settingConsignee";
            SettingItem settingConsignee = rootView.findViewById(R.id.setting_consignee);
            if (settingConsignee == null) {
                break missingId;
            }

            missingId = "settingCoupon";
            SettingItem settingCoupon = rootView.findViewById(R.id.setting_coupon);
            if (settingCoupon == null) {
                break missingId;
            }

            missingId = "settingCourseCenter";
            SettingItem settingCourseCenter = rootView.findViewById(R.id.setting_course_center);
            if (settingCourseCenter == null) {
                break missingId;
            }

            missingId = "settingFeedback";
            SettingItem settingFeedback = rootView.findViewById(R.id.setting_feedback);
            if (settingFeedback == null) {
                break missingId;
            }

            missingId = "settingSetting";
            SettingItem settingSetting = rootView.findViewById(R.id.setting_setting);
            if (settingSetting == null) {
                break missingId;
            }

            missingId = "stateLayout";
            StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
            if (stateLayout == null) {
                break missingId;
            }

            missingId = "tabExerciseType";
            MagicIndicator tabExerciseType = rootView.findViewById(R.id.tab_exercise_type);
            if (tabExerciseType == null) {
                break missingId;
            }

            missingId = "tvDesc";
            TextView tvDesc = rootView.findViewById(R.id.tv_desc);
            if (tvDesc == null) {
                break missingId;
            }

            missingId = "tvName";
            // This lookup is where a wrong class under tv_name surfaces: the generic result is
            // cast to DrawableTextView on assignment, before the null check runs.
            DrawableTextView tvName = rootView.findViewById(R.id.tv_name);
            if (tvName == null) {
                break missingId;
            }

            missingId = "tvPrepareExam";
            TextView tvPrepareExam = rootView.findViewById(R.id.tv_prepare_exam);
            if (tvPrepareExam == null) {
                break missingId;
            }

            missingId = "tvVipBook";
            TextView tvVipBook = rootView.findViewById(R.id.tv_vip_book);
            if (tvVipBook == null) {
                break missingId;
            }

            missingId = "tvVipBookTips";
            TextView tvVipBookTips = rootView.findViewById(R.id.tv_vip_book_tips);
            if (tvVipBookTips == null) {
                break missingId;
            }

            missingId = "tvVipCourse";
            TextView tvVipCourse = rootView.findViewById(R.id.tv_vip_course);
            if (tvVipCourse == null) {
                break missingId;
            }

            missingId = "tvVipCourseTips";
            TextView tvVipCourseTips = rootView.findViewById(R.id.tv_vip_course_tips);
            if (tvVipCourseTips == null) {
                break missingId;
            }

            missingId = "tvVipStatus";
            TextView tvVipStatus = rootView.findViewById(R.id.tv_vip_status);
            if (tvVipStatus == null) {
                break missingId;
            }

            missingId = "tvVipStatusTips";
            TextView tvVipStatusTips = rootView.findViewById(R.id.tv_vip_status_tips);
            if (tvVipStatusTips == null) {
                break missingId;
            }

            missingId = "viewPager";
            CommonViewPager viewPager = rootView.findViewById(R.id.view_pager);
            if (viewPager == null) {
                break missingId;
            }

            // The cast of rootView comes after all the lookups. A tree whose root is not a
            // ScrollView therefore fails here with ClassCastException, but only if no child id was
            // missing; a missing child is reported first.
            return new SelnotiaMyFragmentBinding((ScrollView) rootView, clVipContainer, flUserInfo,
                    guideline1, guideline2, ivArrow, ivAvatar, ivVipBook, ivVipCourse, ivVipStatus,
                    llShareChannelLayout, messageCenterView, settingBookshelf, settingConsignee,
                    settingCoupon, settingCourseCenter, settingFeedback, settingSetting, stateLayout,
                    tabExerciseType, tvDesc, tvName, tvPrepareExam, tvVipBook, tvVipBookTips,
                    tvVipCourse, tvVipCourseTips, tvVipStatus, tvVipStatusTips, viewPager);
        }
        // Reached only through a break. For example, if tv_desc is absent, the message reads
        // "Missing required view with ID: tvDesc", which is the field name rather than the
        // resource id name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
