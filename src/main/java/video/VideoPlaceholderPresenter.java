/*
 * Presenter for placeholder grid cells; bind ignores the Video and leaves the view exactly as its
 * layout defines it.
 */
package video;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import presenter.BasePresenter;

import videoview.VideoPlaceholderView;

/**
 * desc: 占位
 */

public class VideoPlaceholderPresenter extends BasePresenter<VideoPlaceholderView, Video> {
    public VideoPlaceholderPresenter(VideoPlaceholderView view) {
        super(view);
    }

    @Override
    public void bind(Video video) {
        // 不做任何绑定
    }
}
