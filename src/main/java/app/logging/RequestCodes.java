/*
 * Keeps one process-wide request code, starting at 1988; the public field and its static getter
 * and setter all read and write the same value.
 */
package app.logging;

public final class RequestCodes {

    public static int requestCode = 1988;

    public static final int getRequestCode() {
        return requestCode;
    }

    public static final void setRequestCode(int requestCode) {
        RequestCodes.requestCode = requestCode;
    }
}
