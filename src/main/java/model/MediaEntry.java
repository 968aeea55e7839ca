/*
 * Mutable holder for a media item's title, URL and timestamp; the fields are public, and
 * getTimestamp boxes the primitive long into a Long.
 */
package model;

public class MediaEntry {
    public String title;
    public String url;
    public long timestamp;

    public MediaEntry(String title, String url, long timestamp) {
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
