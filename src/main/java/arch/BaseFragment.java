/*
 * Base fragment that builds view models with the app factory, hands its arguments to
 * parseArguments during onCreate, and calls loadData once per view: onResume loads only while
 * loaded is false and then sets it, and onDestroyView resets it so a recreated view loads again.
 */
package arch;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.selnotia.app.android.arch.ArchApp;

import viewmodel.ViewModel2;

public abstract class BaseFragment extends core.BaseCoreFragment {
    public boolean loaded = false;

    public <T extends ViewModel2> T getViewModel(ViewModelStoreOwner owner, Class<T> clazz) {
        return new ViewModelProvider(owner, getViewModelFactory()).get(clazz);
    }

    public ViewModelProvider.Factory getViewModelFactory() { return ArchApp.getFactory(); }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments());
    }

    /**
     * Receives null when the fragment was given no arguments.
     */
    public void parseArguments(@Nullable Bundle arguments) {}

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        this.loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    public abstract void loadData();
}
