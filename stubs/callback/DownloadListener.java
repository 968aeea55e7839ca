// Stand-in for the maker SDK's download listener (callback.DownloadListener).
package callback;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

import java.util.List;

public interface DownloadListener {
    void onProgress(List<DownloadProgress> progress);

    void onStatusChange(DownloadStatusChange statusChange);

    void onComplete(long id);
}
