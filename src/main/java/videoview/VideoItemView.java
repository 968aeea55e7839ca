package videoview;

import android.view.View;
import android.widget.TextView;

/**
 * The cell of a video in a two-column list: the cell, its cover and its play count.
 */
public class VideoItemView {
    public final View itemView;
    public final CoverImageView coverImage;
    public final TextView playCountText;

    public VideoItemView(View itemView, CoverImageView coverImage, TextView playCountText) {
        this.itemView = itemView;
        this.coverImage = coverImage;
        this.playCountText = playCountText;
    }
}
