/*
 * Plain serializable bean for one article of a channel page: id, title, source, publish time and
 * the URL it opens. Each getter and setter stores or returns the value without checks. Unset
 * fields stay null, or 0 for id and publishTime. Every field type is serializable, so the whole
 * object can go through Java serialization.
 */
package toutiao;

import java.io.Serializable;

/**
 * One headline of a news channel: its title, source, publish time and the page it opens.
 */
public class ToutiaoArticle implements Serializable {

    private long id;
    private String title;
    private String source;
    private long publishTime;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
