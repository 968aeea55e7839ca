package app.answer.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import answer.theme.AnswerTheme;
import app.answer.item.QuestionDetailBinder;
import app.answer.item.QuestionDetailItem;
import app.answer.item.QuestionItem;
import app.answer.item.QuestionItemBinder;
import base.BaseBindingFragment;
import cn.selnotia.app.android.common.SelnotiaBaseActivity;
import cn.selnotia.app.android.utils.eventbus.LiveBus;
import me.drakeet.multitype.MultiTypeAdapter;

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

    /**
     * A theme change re-applies the theme; a change of the answer settings (text size) rebinds
     * the rows.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnswerTheme.currentTheme.observe(getViewLifecycleOwner(), theme -> applyTheme());
        LiveBus.INSTANCE.getLiveData(SettingChangeEvent.class)
                .observe(getViewLifecycleOwner(), event -> refreshAdapter());
    }

    /** Registers the question rows every question page shows (stem and details). */
    public void bindAdapter(@NotNull MultiTypeAdapter adapter) {
        adapter.register(QuestionItem.class, new QuestionItemBinder());
        adapter.register(QuestionDetailItem.class, new QuestionDetailBinder());
    }

    /** Re-applies the answer theme to the page's own views. */
    public void applyTheme() {
    }

    /** Binds the page's rows again (text size or theme changed). */
    public void refreshAdapter() {
    }

    /** The answer screen's share: the page in front posts what it shares. */
    public void postShareEvent() {
    }

    /** Lets go of what the page holds once its view is gone. */
    public void onReleaseResources() {
    }

    /** Shows the answer screen's loading dialog. */
    public void showLoading(@Nullable String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SelnotiaBaseActivity) {
            ((SelnotiaBaseActivity) activity).showLoading(message);
        }
    }

    /** Closes the loading dialog: the page's state is settled again. */
    public void refreshStatus() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SelnotiaBaseActivity) {
            ((SelnotiaBaseActivity) activity).dismissLoading();
        }
    }
}
