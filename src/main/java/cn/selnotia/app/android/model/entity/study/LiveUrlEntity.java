package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * Where a live lesson (or its replay) of a chapter video is watched.
 */
public class LiveUrlEntity implements Serializable {

    private long chapterVideoId;
    private String liveUrl;

    public long getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(long chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }
}
