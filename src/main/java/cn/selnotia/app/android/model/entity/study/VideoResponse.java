/*
 * A playable video with its id, a duration, a cover string and a list of VideoSpecResponse
 * entries, one per quality. VideoSubjectEntity embeds it as the video of a free list item.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * A playable video: its length (seconds) and qualities.
 */
public class VideoResponse implements Serializable {

    private long videoId;
    private long duration;
    /**
     * cover is a plain String here, not ImageData as in the other classes of this package.
     */
    private String cover;
    private List<VideoSpecResponse> videos;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<VideoSpecResponse> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoSpecResponse> videos) {
        this.videos = videos;
    }
}
