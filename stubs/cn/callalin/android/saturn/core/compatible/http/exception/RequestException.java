// Stand-in for the maker's community SDK request failure (cn.callalin saturn RequestException): the
// message is the server's when it answered unsuccessfully.
package cn.callalin.android.saturn.core.compatible.http.exception;

public class RequestException extends Exception {
    private final int errorCode;

    public RequestException(String message) {
        this(message, 0, null);
    }

    public RequestException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
