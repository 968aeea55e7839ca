/*
 * Shows the chosen DraftImageEntity images in a RecyclerView, plus one add cell while the list is
 * below maxCount. Cells are plain FrameLayouts built in code: an ImageView for an image, a "+"
 * TextView for add. Taps reach the Listener with the image's current adapter position. The caller
 * edits getImageList directly and must notify the adapter itself.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * The image grid of a new topic: one cell per image (tap to view, long tap to delete) and, while
 * fewer than the maximum are chosen, an add cell at the end.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    public interface Listener {
        void onAddClick();

        void onImageClick(int index);

        void onDeleteClick(int index);
    }

    private final int maxCount;
    private final List<DraftImageEntity> imageList = new ArrayList<>();
    private Listener listener;

    public ImageAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<DraftImageEntity> getImageList() {
        return imageList;
    }

    @Override
    public int getItemCount() {
        // One extra cell for add while there is room. With maxCount 9 and 3 images the count is 4;
        // with 9 images it is 9 and the add cell is gone.
        return imageList.size() < maxCount ? imageList.size() + 1 : imageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the images is the add cell, which therefore is always last.
        return position < imageList.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(parent.getContext());
            add.setText("+");
            cell.addView(add);
        } else {
            cell.addView(new ImageView(parent.getContext()));
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
            return;
        }
        // The ImageView is the cell's only child, added in onCreateViewHolder.
        ImageLoader.load((ImageView) ((FrameLayout) holder.itemView).getChildAt(0), imageList.get(position).getImagePath(), 0);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after items move. It is NO_POSITION (-1) once the holder has been removed.
                listener.onImageClick(holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(holder.getBindingAdapterPosition());
            }
            // Returning true consumes the long click, so no plain click follows it.
            return true;
        });
    }
}
