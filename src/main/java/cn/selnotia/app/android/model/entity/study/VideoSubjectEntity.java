/*
 * The list card for a free video, which SubjectEntity builds for subject type 2: an id, a name, a
 * play count, a cover image and the embedded playable VideoResponse. The card's videoId and the
 * embedded video's videoId are separate fields, and no code here keeps them equal.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * A free video as course lists show it.
 */
public class VideoSubjectEntity implements Serializable {

    private long videoId;
    private String name;
    private long playCount;
    private ImageData cover;
    private VideoResponse video;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public ImageData getCover() {
        return cover;
    }

    public void setCover(ImageData cover) {
        this.cover = cover;
    }

    public VideoResponse getVideo() {
        return video;
    }

    public void setVideo(VideoResponse video) {
        this.video = video;
    }
}
