// Stand-in for the maker's ad SDK exception (cn.callalin advert_sdk ThirdException): a third-party SDK failed,
// with its error code.
package cn.callalin.android.sdk.priv.item.third.load;

public class ThirdException extends RuntimeException {
    private final int errorCode;

    public ThirdException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
