package app.util;

/**
 * Where the app keeps its files.
 */
public final class AppContext {

    private AppContext() {
    }

    /**
     * The app's temporary storage directory (java.io.tmpdir, which Android points at the app's
     * own cache directory).
     */
    public static String getStoragePath() {
        return System.getProperty("java.io.tmpdir");
    }
}
