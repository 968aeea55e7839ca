// Stand-in for the maker's wallet SDK task callback (walletapi.WalletCallback): call() does the work
// off the main thread, the other methods report on the main thread.
package walletapi;

import cn.callalin.android.core.api.ApiResponse;

public interface WalletCallback<T> {

    T call() throws Exception;

    void onSuccess(T data);

    void onError(int errorCode, String message, ApiResponse response);

    void onFinish();
}
