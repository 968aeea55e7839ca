// Stand-in for the maker SDK's download-manager listener under its short name (download.DownloadListener):
// status changes, progress, and a download added to or removed from the manager. The manager stand-in
// (cn.callalin.android.download.client.DownloadManager) calls it next to callback.DownloadListener.
package download;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

import java.util.List;

public interface DownloadListener {
    void onStatusChange(DownloadStatusChange downloadStatusChange);

    void onProgress(List<DownloadProgress> list);

    void onDownloadAdded(long id);

    void onDownloadRemoved(long id);
}
