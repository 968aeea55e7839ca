// Stand-in for the maker's SDK class cn.callalin.android.core.api.exception.InternalException:
// any other failure of a call (an answer that cannot be read or mapped, a bad argument).
package cn.callalin.android.core.api.exception;

public class InternalException extends Exception {

    public InternalException(String message) {
        super(message);
    }

    public InternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
