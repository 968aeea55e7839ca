package app.saturn.welcome;

/**
 * Actions on a row of a topic list.
 */
public final class TopicActions {

    private TopicActions() {
    }

    /** Hears that a list's ad row was tapped or closed. */
    public interface Listener {
        void onAdClick(Object model);

        void onAdClose(Object model);
    }
}
