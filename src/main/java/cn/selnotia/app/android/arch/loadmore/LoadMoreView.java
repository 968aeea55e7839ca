/*
 * Builds a centred footer row in code: a spinner whose side is twice the 12dp padding, and a grey
 * 13sp label. It maps the current StateLayout state and the hasMore flag to what the row shows and
 * to whether a tap asks the listener for more. setState and setHasMore each store their value and
 * re-render through apply, so the row always reflects the latest pair. The view never changes its
 * own state; callers drive it.
 */
package cn.selnotia.app.android.arch.loadmore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.loadmore.OnLoadMoreListener;
import cn.callalin.android.core.widget.StateLayout;

/**
 * The footer row of a paged list: loading, failed (tap to retry), no more, or idle. Its state
 * codes are the StateLayout ones.
 */
public class LoadMoreView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;
    private OnLoadMoreListener listener;
    private boolean hasMore;
    private int state = StateLayout.STATE_CONTENT;

    public LoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels, for example 36px on a 3x screen, which also makes the spinner 72px
        // square.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = padding * 2;
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF999999);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A tap retries after either error state, or loads the next page when idle with more to
        // come. While loading, or after 没有更多了, it does nothing, and with no listener set every tap
        // is ignored.
        setOnClickListener(v -> {
            boolean failed = state == StateLayout.STATE_ERROR || state == StateLayout.STATE_NET_ERROR;
            if (listener != null && (failed || (state == StateLayout.STATE_CONTENT && hasMore))) {
                listener.onLoadMore();
            }
        });
        apply();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        apply();
    }

    public void setState(Integer state) {
        // A null state counts as idle content.
        this.state = state == null ? StateLayout.STATE_CONTENT : state;
        apply();
    }

    public int getState() {
        return state;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    private void apply() {
        progressBar.setVisibility(state == StateLayout.STATE_LOADING ? VISIBLE : GONE);
        String text;
        switch (state) {
            case StateLayout.STATE_LOADING:
                text = "加载中...";
                break;
            case StateLayout.STATE_ERROR:
            case StateLayout.STATE_NET_ERROR:
                text = "加载失败，点击重试";
                break;
            case StateLayout.STATE_EMPTY:
                text = "没有更多了";
                break;
            default:
                // Idle with nothing more shows an empty label, leaving only the padded blank row.
                text = hasMore ? "点击加载更多" : "";
                break;
        }
        textView.setText(text);
    }
}
