// Stand-in for the maker's SDK class cn.callalin.android.core.api.exception.HttpException:
// the request did not reach a usable answer (no connection, or an HTTP status other than 2xx).
package cn.callalin.android.core.api.exception;

public class HttpException extends Exception {

    /** The HTTP status, or -1 when no answer came back at all. */
    private final int statusCode;

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = -1;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
