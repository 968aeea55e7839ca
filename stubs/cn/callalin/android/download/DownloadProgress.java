// Stand-in for the maker SDK's download progress event (cn.callalin.android.download.DownloadProgress).
package cn.callalin.android.download;

public class DownloadProgress {
    private final long id;
    private final long contentLength;
    private final long currentLength;

    public DownloadProgress(long id, long contentLength, long currentLength) {
        this.id = id;
        this.contentLength = contentLength;
        this.currentLength = currentLength;
    }

    public long getId() {
        return id;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }
}
