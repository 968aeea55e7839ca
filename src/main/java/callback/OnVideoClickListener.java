package callback;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

/**
 * Hears a tap on a video of a list.
 */
public interface OnVideoClickListener {
    void onVideoClick(Video video);
}
