// Stand-in for the maker's wallet SDK task runner (walletapi.WalletTask): runs the callback's call()
// in the background and reports success, the error (the API's code and answer when the server
// refused) and the end on the main thread.
package walletapi;

import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;

public class WalletTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void execute(final WalletCallback<T> callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T data = callback.call();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (final ApiException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getErrorCode(), e.getMessage(), e.getApiResponse());
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, e.getMessage(), null);
                        }
                    });
                } finally {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish();
                        }
                    });
                }
            }
        });
    }
}
