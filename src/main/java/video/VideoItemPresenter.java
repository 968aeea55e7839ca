/*
 * Sizes and fills one cell of a two-column video grid: bind splits the screen width into two
 * columns, scales the cover height to the video's aspect ratio, sets the play-count text and
 * forwards clicks to the listener. Play counts of ten thousand or more are shortened with the 万
 * unit.
 */
package video;

import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import callback.OnVideoClickListener;

import presenter.BasePresenter;

import util.DensityUtils;

import videoview.VideoItemView;

public class VideoItemPresenter extends BasePresenter<VideoItemView, Video> {

    /**
     * In dp; dp2px converts it to pixels for the gap between and inside cells.
     */
    public static final int PADDING = 12;
    public final OnVideoClickListener listener;

    public VideoItemPresenter(VideoItemView view, OnVideoClickListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bind(Video video) {
        int screenWidth = view.itemView.getResources().getDisplayMetrics().widthPixels;
        // Column width is half the screen after one padding is removed, e.g. 1080 px with a
        // padding of 36 px gives (1080 - 36) / 2 = 522 px; the cover is then 522 - 36 = 486 px.
        int width = (screenWidth - DensityUtils.dp2px(PADDING)) / 2;
        ViewGroup.LayoutParams params = view.coverImage.getLayoutParams();
        params.width = width - DensityUtils.dp2px(PADDING);
        // The cover height follows the video's aspect ratio, and the cell adds one padding below
        // it.
        params.height = scaleHeight(video, params.width);
        view.coverImage.setLayoutParams(params);
        ViewGroup.LayoutParams containerParams = view.itemView.getLayoutParams();
        containerParams.width = width;
        containerParams.height = params.height + DensityUtils.dp2px(PADDING);
        view.itemView.setLayoutParams(containerParams);
        view.coverImage.loadImage(video.getCoverImage(),
                -1);
        view.playCountText.setText(formatPlayCount(video));
        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the Video bound in this call, so a recycled view reports
                // whichever video was bound most recently.
                listener.onVideoClick(video);
            }
        });
    }

    /**
     * Counts below 10000 are printed as is; larger counts keep one truncated decimal, e.g. 125000
     * gives 12 and 5, so "12.5万", while 120400 gives a decimal of 0 and prints "12万".
     */
    private String formatPlayCount(Video video) {
        int playCount = video.getPlayCount();
        if (playCount < 10000) {
            return String.valueOf(playCount);
        } else {
            int integer = playCount / 10000;
            int decimal = playCount % 10000 / 1000;
            if (decimal < 1) {
                return integer + "万";
            } else {
                return integer + "." + decimal + "万";
            }
        }
    }

    /**
     * 获取缩放后的高度
     *
     * @param targetWidth 目标宽度
     * @return 目标高度
     */
    private int scaleHeight(Video video, int targetWidth) {
        int videoWidth = video.getWidth();
        int videoHeight = video.getHeight();
        // A missing or non-positive size falls back to a square cover.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return targetWidth;
        }
        // Multiplies before dividing to keep precision, e.g. 1080 high and 1920 wide at 486 px
        // gives 1080 * 486 / 1920 = 273.
        return videoHeight * targetWidth / videoWidth;
    }
}
