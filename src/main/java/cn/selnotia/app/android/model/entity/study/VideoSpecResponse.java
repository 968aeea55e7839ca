/*
 * One quality of a video: a quality label string, the url to play it from and a size as a long.
 * SelnotiaPlayerView's QualityOption is built from the same pair of quality name and url.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * One quality of a video and where to play it.
 */
public class VideoSpecResponse implements Serializable {

    private String quality;
    private String url;
    private long size;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
