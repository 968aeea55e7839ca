/*
 * Renders a full-width load-more footer as one item type of a multitype list. onCreateViewHolder
 * wraps a new LoadMoreView in a FrameLayout and hands it the adapter's listener, and
 * onBindViewHolder copies a LoadMoreState's hasMore flag and, when present, its state code onto
 * that view.
 */
package app.loadmore;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import me.drakeet.multitype.ItemViewBinder;
import cn.selnotia.app.android.arch.loadmore.LoadMoreView;

public class LoadMoreAdapter extends ItemViewBinder<LoadMoreState, LoadMoreAdapter.LoadMoreViewHolder> {

    /**
     * Read only in onCreateViewHolder, so replacing it affects holders created afterwards;
     * existing holders keep the listener they were built with.
     */
    public OnLoadMoreListener listener;

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreView loadMoreView;

        public LoadMoreViewHolder(@NonNull ViewGroup itemView, @NonNull OnLoadMoreListener onLoadMoreListener) {
            super(itemView);
            loadMoreView = new LoadMoreView(itemView.getContext());
            loadMoreView.setOnLoadMoreListener(onLoadMoreListener);
            // -1 and -2 are the platform's MATCH_PARENT width and WRAP_CONTENT height.
            itemView.addView(loadMoreView, -1, -2);
        }
    }

    public LoadMoreAdapter(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LoadMoreAdapter.LoadMoreViewHolder holder,
                                 @NonNull LoadMoreState loadMoreState) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // In a staggered grid the footer is made full-span so it stretches across every column
        // instead of filling one cell.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
        LoadMoreView loadMoreView = holder.loadMoreView;
        loadMoreView.setHasMore(loadMoreState.getHasMore());
        // A null state skips setState, so only the hasMore flag reaches the view.
        if (loadMoreState.getState() != null) {
            loadMoreView.setState(loadMoreState.getState());
        }
    }

    @NonNull
    @Override
    public LoadMoreAdapter.LoadMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                 @NonNull ViewGroup parent) {
        FrameLayout view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new LoadMoreViewHolder(view, listener);
    }
}
