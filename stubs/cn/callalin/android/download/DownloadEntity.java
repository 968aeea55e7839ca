// Stand-in for the maker SDK's download record (cn.callalin.android.download.DownloadEntity).
package cn.callalin.android.download;

public class DownloadEntity {
    private final long id;
    private final String url;
    private final String storePath;
    private final String group;
    private volatile int downloadStatus;
    private volatile String mimeType;
    private volatile long contentLength;
    private volatile long currentLength;

    public DownloadEntity(long id, String url, String storePath, String group, int downloadStatus) {
        this.id = id;
        this.url = url;
        this.storePath = storePath;
        this.group = group;
        this.downloadStatus = downloadStatus;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getStorePath() {
        return storePath;
    }

    public String getGroup() {
        return group;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }
}
