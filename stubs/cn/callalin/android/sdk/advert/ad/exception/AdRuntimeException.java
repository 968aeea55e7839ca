// Stand-in for the maker's ad SDK exception (cn.callalin advert_sdk AdRuntimeException).
package cn.callalin.android.sdk.advert.ad.exception;

public class AdRuntimeException extends RuntimeException {
    public AdRuntimeException(String message) {
        super(message);
    }

    public AdRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
