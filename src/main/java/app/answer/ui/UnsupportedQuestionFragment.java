/*
 * Question page for question types the answer screen can't show. Besides its layout binding, it
 * only keeps its own cache of views looked up by id, and clears that cache when the view is
 * destroyed.
 */
package app.answer.ui;

import android.view.View;

import cn.selnotia.app.android.databinding.SelnotiaUnSupportQuestionFragmentBinding;

import java.util.HashMap;

/**
 * 功能：不支持的题目类型.
 */
public final class UnsupportedQuestionFragment extends BaseQuestionFragment<SelnotiaUnSupportQuestionFragmentBinding> {

    public HashMap _$_findViewCache17;

    @Override
    public void clearFindViewCache() {
        HashMap hashMap = this._$_findViewCache17;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so views cached from the destroyed layout are never handed out for the
        // next one.
        clearFindViewCache();
    }

    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache17 == null) {
            this._$_findViewCache17 = new HashMap();
        }
        View view = (View) this._$_findViewCache17.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        // A missing id stores null, which the get above treats as absent, so that id is looked up
        // again on every call.
        this._$_findViewCache17.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
