/*
 * Logging contract with five methods that take a Throwable and five short-named methods that do
 * not; each returns an int result from the implementation.
 */
package logging2;

public interface LogSink {
    // 5个带Throwable的方法
    int debug(String tag, String msg, Throwable log);

    int warn(String tag, String msg, Throwable log);

    int error(String tag, String msg, Throwable log);

    int verbose(String tag, String msg, Throwable log);

    int info(String tag, String msg, Throwable log);

    int d(String tag, String msg);

    int i(String tag, String msg);

    int v(String tag, String msg);

    int e(String tag, String msg);

    int w(String tag, String msg);
}
