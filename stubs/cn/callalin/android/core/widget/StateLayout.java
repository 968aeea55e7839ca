/*
 * Stand-in for the maker's SDK state layout: shows its content, or a loading, empty or error view
 * over it; the error and empty views call the refresh listener when tapped.
 */
package cn.callalin.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateLayout extends FrameLayout {
    public static final int STATE_LOADING = 1;
    public static final int STATE_CONTENT = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NET_ERROR = 4;
    public static final int STATE_EMPTY = 5;

    private final ProgressBar loadingView;
    private final TextView messageView;
    private OnRefreshListener listener;
    private int state = STATE_CONTENT;
    private String emptyText = "暂无数据";

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setOnClickListener(v -> {
            if (listener != null) {
                setState(STATE_LOADING);
                listener.onRefresh();
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingView, lp);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        apply();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        apply();
    }

    /** The text of the empty state. */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        apply();
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void gone() {
        setVisibility(GONE);
    }

    private void apply() {
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        boolean message = state == STATE_ERROR || state == STATE_NET_ERROR || state == STATE_EMPTY;
        messageView.setVisibility(message ? VISIBLE : GONE);
        messageView.setText(state == STATE_EMPTY ? emptyText : state == STATE_NET_ERROR ? "网络异常，点击重试" : "加载失败，点击重试");
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != messageView) {
                child.setVisibility(state == STATE_CONTENT ? VISIBLE : INVISIBLE);
            }
        }
        loadingView.bringToFront();
        messageView.bringToFront();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != loadingView && child != messageView && messageView != null) {
            child.setVisibility(state == STATE_CONTENT ? VISIBLE : INVISIBLE);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
