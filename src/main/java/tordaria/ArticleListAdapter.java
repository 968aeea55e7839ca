/*
 * Holds one mutable list, returned as is by getData, so callers fill it and must notify the
 * adapter themselves. getItemViewType reads the entity's type, onBindViewHolder fills a single
 * shared row layout according to that type, and each row's click is passed to an AdapterView-style
 * listener.
 */
package tordaria;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.selnotia.app.android.gongkao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an article list: articles (title and source), the "open the app" entry (type 13) and the
 * top spacer (type 14). A tap on a row goes to the item click listener with the row's position.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.RowHolder> {
    public static final int TYPE_OPEN_APP = 13;
    public static final int TYPE_TOP_SPACING = 14;

    private final List<Object> data = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public List<Object> getData() {
        return data;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        // An entity whose type is null counts as type 0 and is bound as an article.
        Integer type = item instanceof ArticleListEntity ? ((ArticleListEntity) item).getType() : null;
        return type != null ? type : 0;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type inflates the same layout; the type only decides what is written into it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__paged_list_item, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        Object item = data.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_TOP_SPACING) {
            // The spacer row shows an empty title and no summary.
            holder.titleView.setText(null);
            holder.summaryView.setVisibility(View.GONE);
        } else if (type == TYPE_OPEN_APP) {
            holder.titleView.setText(R.string.toutiao__open_app_for_more);
            holder.summaryView.setVisibility(View.GONE);
        } else {
            ArticleListEntity article = (ArticleListEntity) item;
            holder.titleView.setText(article.getTitle());
            holder.summaryView.setText(article.getSource());
            // Only a null source hides the summary; an empty string still leaves the view visible.
            holder.summaryView.setVisibility(article.getSource() == null ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so a row that moved reports
                // where it is now, and a removed row (NO_POSITION) reports nothing.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    // No AdapterView exists here, so the parent argument is null; the id is
                    // whatever getItemId gives.
                    onItemClickListener.onItemClick(null, v, adapterPosition, getItemId(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView summaryView;

        RowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.paged_list_item_title);
            summaryView = itemView.findViewById(R.id.paged_list_item_summary);
        }
    }
}
