package input;

/**
 * The tip shown when the user enters text, if one is set.
 */
public final class InputTip {

    private static volatile String message;

    private InputTip() {
    }

    public static void setMessage(String tip) {
        message = tip;
    }

    public static String getMessage() {
        return message;
    }

    /** True while a non-empty tip is set. */
    public static boolean shouldShow() {
        String tip = message;
        return tip != null && !tip.isEmpty();
    }
}
