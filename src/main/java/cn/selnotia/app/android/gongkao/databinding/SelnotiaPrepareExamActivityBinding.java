/*
 * Binds the selnotia__prepare_exam_activity tree: inflate creates it with a LayoutInflater and
 * passes the root to bind. bind looks up eleven children, in a fixed order, under the LinearLayout
 * root. The constructor runs only after every lookup has returned non-null, so callers get either
 * a full set of references or a NullPointerException naming the first absent view. No state is
 * shared between instances.
 */
package cn.selnotia.app.android.gongkao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.gongkao.R;
import cn.selnotia.app.android.widget.SettingItem;

/**
 * Binding for R.layout.selnotia__prepare_exam_activity with a LinearLayout root. All eleven child
 * fields are non-null after bind. recyclerView and recyclerViewSelected are separate views under
 * different ids, so neither can stand in for the other.
 */
public final class SelnotiaPrepareExamActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout flTitle;

    @NonNull
    public final ImageView ivBack;

    /**
     * Declared as LinearLayout, so the element under ll_selected must be a LinearLayout or
     * subclass; the same rule holds for llUnselected below.
     */
    @NonNull
    public final LinearLayout llSelected;

    @NonNull
    public final LinearLayout llUnselected;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView recyclerViewSelected;

    /**
     * SettingItem is a custom widget class. bind requires the element under setting_city to be
     * that class or a subclass.
     */
    @NonNull
    public final SettingItem settingCity;

    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final TextView tvCheck;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvTitle;

    /**
     * Assigns the arguments without checking them. Only bind checks for null before constructing
     * an instance.
     */
    public SelnotiaPrepareExamActivityBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flTitle, @NonNull ImageView ivBack,
            @NonNull LinearLayout llSelected, @NonNull LinearLayout llUnselected,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewSelected,
            @NonNull SettingItem settingCity, @NonNull StateLayout stateLayout,
            @NonNull TextView tvCheck, @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.flTitle = flTitle;
        this.ivBack = ivBack;
        this.llSelected = llSelected;
        this.llUnselected = llUnselected;
        this.recyclerView = recyclerView;
        this.recyclerViewSelected = recyclerViewSelected;
        this.settingCity = settingCity;
        this.stateLayout = stateLayout;
        this.tvCheck = tvCheck;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaPrepareExamActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaPrepareExamActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only to build LayoutParams; attachToRoot stays false so that the
        // returned view is this layout's root and not parent.
        View root = inflater.inflate(R.layout.selnotia__prepare_exam_activity, parent, false);
        // Throws NullPointerException if attachToParent is true while parent is null, and the view
        // is attached before bind checks it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaPrepareExamActivityBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first one missing is reported by its field name.
        String missingId;
        // Every failed null check breaks to the throw below the block. Only a pass through all
        // eleven lookups reaches the constructor call.
        missingId: {
            // The name is set before the lookup, so the exception message always names the lookup
            // that failed.
            missingId = "flTitle";
            FrameLayout flTitle = rootView.findViewById(R.id.fl_title);
            if (flTitle == null) {
                break missingId;
            }

            missingId = "ivBack";
            ImageView ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            missingId = "llSelected";
            LinearLayout llSelected = rootView.findViewById(R.id.ll_selected);
            if (llSelected == null) {
                break missingId;
            }

            missingId = "llUnselected";
            LinearLayout llUnselected = rootView.findViewById(R.id.ll_unselected);
            if (llUnselected == null) {
                break missingId;
            }

            missingId = "recyclerView";
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            if (recyclerView == null) {
                break missingId;
            }

            missingId = "recyclerViewSelected";
            RecyclerView recyclerViewSelected = rootView.findViewById(R.id.recycler_view_selected);
            if (recyclerViewSelected == null) {
                break missingId;
            }

            missingId = "settingCity";
            SettingItem settingCity = rootView.findViewById(R.id.setting_city);
            if (settingCity == null) {
                break missingId;
            }

            // The lookup by R.id.state_layout returns the first matching view in this tree. If the
            // layout nests another view with that id, the first match depth-first is the one
            // stored.
            missingId = "stateLayout";
            StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
            if (stateLayout == null) {
                break missingId;
            }

            missingId = "tvCheck";
            TextView tvCheck = rootView.findViewById(R.id.tv_check);
            if (tvCheck == null) {
                break missingId;
            }

            missingId = "tvConfirm";
            TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
            if (tvConfirm == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast runs last, so a missing child is reported before a root of the wrong
            // type would raise ClassCastException.
            return new SelnotiaPrepareExamActivityBinding((LinearLayout) rootView, flTitle, ivBack,
                    llSelected, llUnselected, recyclerView, recyclerViewSelected, settingCity,
                    stateLayout, tvCheck, tvConfirm, tvTitle);
        }
        // Example: if tv_confirm is absent, the message is "Missing required view with ID:
        // tvConfirm".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
