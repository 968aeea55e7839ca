package cn.selnotia.app.android.ebook.epubreader.model;

/**
 * One reading-order resource with its text length. The positions are the running text offsets the
 * reader computes; only href, type and length are stored.
 */
public class EpubChapter {
    private String href;
    private String type;
    private int length;
    private transient int startPosition;
    private transient int endPosition;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    /** The share of the whole book's text before this chapter. */
    public float getStartProgress(int totalLength) {
        return totalLength > 0 ? (float) startPosition / totalLength : 0f;
    }

    /** The share of the whole book's text up to the end of this chapter. */
    public float getEndProgress(int totalLength) {
        return totalLength > 0 ? (float) endPosition / totalLength : 0f;
    }
}
