package app.fragment.trace;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * This class traces the lifecycle of a {@link android.app.Fragment} by printing
 * a log message from each callback method.
 * <p>
 * To use this class, subclass it in place of {@link android.app.Fragment}
 * and set the tracing flags, for example within {@code onCreate()}:
 * <code><pre>
 * traceLifecycle = true;        // Trace fragment lifecycle
 * traceMenu = false;            // Trace fragment menu operations
 * traceConfig = false;          // Trace fragment configuration changes
 * </pre></code>
 * The default configuration traces the fragment lifecycle, but not menu or
 * configuration operations.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TraceFragment extends Fragment {

    /**
     * Trace fragment lifecycle.
     */
    public boolean traceLifecycle = true;

    /**
     * Trace menu operations.
     */
    public boolean traceMenu = false;

    /**
     * Trace configuration-change operations.
     */
    public boolean traceConfig = false;

    /**
     * The framework recreates fragments through a public no-argument constructor, so subclasses
     * need one as well.
     */
    public TraceFragment() {
        super();
    }

    /**
     * Log tag for the class.
     */
    public static final String TAG = TraceFragment.class.getSimpleName();


    /**
     * Logs the name of the method that called this one, and logs nothing when the flag is false.
     * It must be called directly from the callback, because any helper in between shifts the frame
     * at index 3 and the helper's name gets logged. Only the bare method name is logged, so
     * overloads such as the three onInflate versions produce identical lines.
     */
    public void traceCall(boolean enabled) {
        if (!enabled) {
            return;
        }
        // Log in place of call by logging the name of the calling callback
        // retrieved from the current stack
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Index 3 is the callback that called this method
        final int LINENUM = 3;
        // Log the callback's method name from the stack frame
        StackTraceElement caller = stack[LINENUM];
        // The tag is always this class's simple name, the same value as TAG, whatever the
        // subclass. So every traced fragment logs under one tag, and the lines don't say which
        // fragment produced them.
        Log.d(TraceFragment.class.getSimpleName(), caller.getMethodName());
    }

    // Traced equivalents of callback functions

    /**
     * Traces {@code Fragment.onActivityCreated(Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Tracing before super puts the log line ahead of anything the superclass callback does.
        // Every traced callback follows this order except onPrepareOptionsMenu. A subclass that
        // overrides a callback must call super, or that callback is not logged.
        traceCall(traceLifecycle);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Traces {@code Fragment.onAttach(Activity)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        // This overload and onAttach(Context) both log the bare name "onAttach", so the log cannot
        // tell them apart.
        traceCall(traceLifecycle);
        super.onAttach(activity);
    }

    /**
     * Traces {@code Fragment.onConfigurationChanged(Configuration)}.
     * Traced if {@link #traceConfig} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The config flag covers configuration changes, hidden-state changes and low memory.
        traceCall(traceConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Traces {@code Fragment.onContextItemSelected(MenuItem)}.
     * Traced if {@link #traceMenu} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        traceCall(traceMenu);
        return super.onContextItemSelected(item);
    }

    /**
     * Traces {@code Fragment.onCreate(Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        traceCall(traceLifecycle);
        super.onCreate(savedInstanceState);
    }

    /**
     * Traces {@code Fragment.onCreateContextMenu(ContextMenu, View, ContextMenuInfo)}.
     * Traced if {@link #traceMenu} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        traceCall(traceMenu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Traces {@code Fragment.onCreateOptionsMenu(Menu, MenuInflater)}.
     * Traced if {@link #traceLifecycle} or {@link #traceMenu} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Logged when either flag is set, because menu creation belongs to both the lifecycle and
        // menu groups.
        traceCall(traceLifecycle || traceMenu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Traces {@code Fragment.onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever the superclass builds. The trace line appears before any view exists.
        traceCall(traceLifecycle);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Traces {@code Fragment.onDestroy()}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        traceCall(traceLifecycle);
        super.onDestroy();
    }

    /**
     * Traces {@code Fragment.onDestroyOptionsMenu()}.
     * Traced if {@link #traceMenu} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onDestroyOptionsMenu() {
        traceCall(traceMenu);
        super.onDestroyOptionsMenu();
    }

    /**
     * Traces {@code Fragment.onDestroyView()}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        traceCall(traceLifecycle);
        super.onDestroyView();
    }

    /**
     * Traces {@code Fragment.onDetach()}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        traceCall(traceLifecycle);
        super.onDetach();
    }

    /**
     * Traces {@code Fragment.onHiddenChanged(boolean)}.
     * Traced if {@link #traceConfig} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden-state changes are grouped under traceConfig, not traceLifecycle.
        traceCall(traceConfig);
        super.onHiddenChanged(hidden);
    }

    /**
     * Traces {@code Fragment.onInflate(AttributeSet, Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onInflate(AttributeSet attrs, Bundle savedInstanceState) {
        traceCall(traceLifecycle);
        super.onInflate(attrs, savedInstanceState);
    }

    /**
     * Traces {@code Fragment.onLowMemory()}.
     * Traced if {@link #traceConfig} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onLowMemory() {
        // Low memory is grouped under traceConfig.
        traceCall(traceConfig);
        super.onLowMemory();
    }

    /**
     * Traces {@code Fragment.onOptionsItemSelected(MenuItem)}.
     * Traced if {@link #traceMenu} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        traceCall(traceMenu);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Traces {@code Fragment.onOptionsMenuClosed(Menu)}.
     * Traced if {@link #traceMenu} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        traceCall(traceMenu);
        super.onOptionsMenuClosed(menu);
    }

    /**
     * Traces {@code Fragment.onPause()}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        traceCall(traceLifecycle);
        super.onPause();
    }

    /**
     * Traces {@code Fragment.onPrepareOptionsMenu(Menu)}.
     * Traced if {@link #traceLifecycle} or {@link #traceMenu} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Unlike the other callbacks, the superclass runs first here, so this line is logged after
        // the superclass's work.
        super.onPrepareOptionsMenu(menu);
        traceCall(traceLifecycle || traceMenu);
    }

    /**
     * Traces {@code Fragment.onResume()}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        traceCall(traceLifecycle);
        super.onResume();
    }

    /**
     * Traces {@code Fragment.onSaveInstanceState(Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        traceCall(traceLifecycle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Traces {@code Fragment.onStart()}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        traceCall(traceLifecycle);
        super.onStart();
    }

    /**
     * Traces {@code Fragment.onStop()}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        traceCall(traceLifecycle);
        super.onStop();
    }

    /**
     * Passes {@code Fragment.onTrimMemory(int)} through without tracing.
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        // Left untraced, so no flag has any effect on this callback.
        super.onTrimMemory(level);
    }

    /**
     * Traces {@code Fragment.onViewCreated(View, Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        traceCall(traceLifecycle);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Traces {@code Fragment.onViewStateRestored(Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        traceCall(traceLifecycle);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Traces {@code Fragment.onAttach(Context)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        // This is only targeted at M and later, and it logs the same name as onAttach(Activity).
        traceCall(traceLifecycle);
        super.onAttach(context);
    }

    /**
     * Traces {@code Fragment.onInflate(Activity, AttributeSet, Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        traceCall(traceLifecycle);
        super.onInflate(activity, attrs, savedInstanceState);
    }

    /**
     * Traces {@code Fragment.onInflate(Context, AttributeSet, Bundle)}.
     * Traced if {@link #traceLifecycle} is {@code true}.
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        // Logs "onInflate", the same as the other two onInflate overloads.
        traceCall(traceLifecycle);
        super.onInflate(context, attrs, savedInstanceState);
    }
}
