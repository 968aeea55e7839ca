/*
 * Holds one non-null VideoResponse, set once in the constructor and exposed both as a public final
 * field and through getVideo.
 */
package app.video;

import cn.selnotia.app.android.model.entity.study.VideoResponse;

import org.jetbrains.annotations.NotNull;

public final class VideoHolder {
    @NotNull
    public final VideoResponse video;

    public VideoHolder(@NotNull VideoResponse video) {
        this.video = video;
    }

    @NotNull
    public VideoResponse getVideo() {
        return video;
    }
}
