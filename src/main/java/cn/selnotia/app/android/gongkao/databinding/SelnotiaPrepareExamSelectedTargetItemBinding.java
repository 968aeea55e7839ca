/*
 * Binds one selnotia__prepare_exam_selected_target_item tree: inflate creates it with a
 * LayoutInflater, and bind finds three children under the LinearLayout root. bind constructs the
 * binding only after all three lookups have returned non-null, and otherwise throws a
 * NullPointerException naming the first missing view.
 */
package cn.selnotia.app.android.gongkao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.gongkao.R;

/**
 * Binding for R.layout.selnotia__prepare_exam_selected_target_item with a LinearLayout root. bind
 * throws unless iv_delete, tv_title and v_flag are all found under it.
 */
public final class SelnotiaPrepareExamSelectedTargetItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed only as View, so any view class under v_flag satisfies bind.
     */
    @NonNull
    public final View vFlag;

    public SelnotiaPrepareExamSelectedTargetItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivDelete, @NonNull TextView tvTitle, @NonNull View vFlag) {
        this.rootView = rootView;
        this.ivDelete = ivDelete;
        this.tvTitle = tvTitle;
        this.vFlag = vFlag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaPrepareExamSelectedTargetItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaPrepareExamSelectedTargetItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent lets the root's layout_ attributes become LayoutParams for that
        // container. attachToRoot stays false so that the returned view is this item's root.
        View root = inflater.inflate(R.layout.selnotia__prepare_exam_selected_target_item, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaPrepareExamSelectedTargetItemBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first one missing is reported by its field name.
        String missingId;
        missingId: {
            missingId = "ivDelete";
            ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
            if (ivDelete == null) {
                break missingId;
            }

            missingId = "tvTitle";
            // tv_title is a project-wide id that other layouts use too. The lookup searches only
            // this item's tree, so it finds this item's title.
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            missingId = "vFlag";
            View vFlag = rootView.findViewById(R.id.v_flag);
            if (vFlag == null) {
                break missingId;
            }

            // The root is cast after all three children are found, so a wrong root type raises
            // ClassCastException only when no child is missing.
            return new SelnotiaPrepareExamSelectedTargetItemBinding((LinearLayout) rootView, ivDelete,
                    tvTitle, vFlag);
        }
        // Reached only through a break. For example, with iv_delete absent the message ends in
        // "ivDelete", and the other two lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
