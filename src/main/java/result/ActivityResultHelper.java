/*
 * Routes activity results to per-request listeners through a view-less fragment kept under a fixed
 * tag. Each factory method makes a helper that reuses that fragment or adds one at once. Each
 * launch method stores the listener under its request code in the fragment, which starts the
 * activity, then on the result removes and calls that listener. Because the listeners live in the
 * fragment, all helpers for one activity share them.
 */
package result;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for a result and hands the result to a listener instead of the caller's
 * onActivityResult: a view-less fragment added to the activity starts it and receives the result.
 */
public final class ActivityResultHelper {
    private static final String TAG = "result.ActivityResultHelper";

    private final ResultFragment fragment;

    private ActivityResultHelper(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Looking up the tag first keeps a single result fragment per activity however many
        // helpers are made.
        Fragment found = manager.findFragmentByTag(TAG);
        if (found instanceof ResultFragment) {
            fragment = (ResultFragment) found;
        } else {
            fragment = new ResultFragment();
            // commitNow attaches the fragment before it returns, so launch can start an activity
            // from it straight away.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
    }

    public static ActivityResultHelper get(FragmentActivity activity) {
        return new ActivityResultHelper(activity);
    }

    public static ActivityResultHelper from(FragmentActivity activity) {
        return new ActivityResultHelper(activity);
    }

    public static ActivityResultHelper of(FragmentActivity activity) {
        return new ActivityResultHelper(activity);
    }

    public static ActivityResultHelper with(FragmentActivity activity) {
        return new ActivityResultHelper(activity);
    }

    public void launch(Intent intent, int requestCode, OnActivityResultListener listener) {
        fragment.start(intent, requestCode, listener);
    }

    public void startForResult(Intent intent, int requestCode, OnActivityResultListener listener) {
        fragment.start(intent, requestCode, listener);
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener listener) {
        fragment.start(intent, requestCode, listener);
    }

    public static class ResultFragment extends Fragment {
        private final SparseArray<OnActivityResultListener> listeners = new SparseArray<>();

        void start(Intent intent, int requestCode, OnActivityResultListener listener) {
            // A second start with the same request code replaces the earlier listener.
            listeners.put(requestCode, listener);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            OnActivityResultListener listener = listeners.get(requestCode);
            // Removing the entry means each listener fires at most once; a result whose code has
            // no listener is ignored.
            listeners.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
