package app.answer.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import base.BaseBindingFragment;

public abstract class BaseAnswerFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> {

    /**
     * Maps view id to found view; cleared in onDestroyView so views of a destroyed layout are not
     * returned after recreation.
     */
    public HashMap _$_findViewCache;

    /**
     * Null while the fragment is not attached to an activity.
     */
    @Nullable
    public final AnswerViewModel getAnswerViewModel() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return getViewModel(activity, AnswerViewModel.class);
        }
        return null;
    }

    @Override
    public void clearFindViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewCache();
    }

    @Override
    public View findCachedView(int i) {
        // Created lazily on the first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        // Before the view exists or after it is destroyed there is no root; returns null and
        // caches nothing.
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        // Misses are stored as null, so the next call looks them up again.
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
