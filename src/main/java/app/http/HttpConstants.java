/*
 * Holds one shared timeout value, ten seconds expressed in milliseconds.
 */
package app.http;

public class HttpConstants {

    public static final long TIMEOUT_MS = 10 * 1000L;


}
