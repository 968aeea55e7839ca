package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment that inflates the layout it names and hands the inflated root to onInflated.
 */
public abstract class BaseFragment extends core.BaseCoreFragment {

    /** The inflated root of the fragment's layout; null before onCreateView. */
    public View contentView;

    @LayoutRes
    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutResId(), container, false);
        onInflated(contentView, savedInstanceState);
        return contentView;
    }

    public void onInflated(View rootView, Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }
}
