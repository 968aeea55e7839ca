/*
 * Progress record of a state code and a timestamp: 2 counts as completed, 1 as started, and any
 * other code, such as 0 or -1, as pending.
 */
package question;

public final class QuestionProgress {
    public final int state;
    public final long timestamp;

    public QuestionProgress(int state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }

    public final boolean isCompleted() {
        return this.state == 2;
    }

    public final boolean isPending() {
        return this.state != 1 && this.state != 2;
    }

    public final boolean isStarted() {
        return this.state == 1;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
