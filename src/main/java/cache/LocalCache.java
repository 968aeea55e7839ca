/*
 * Keeps one process-wide copy of the user's question statuses, held in a single
 * QuestionStatusCache and guarded by a volatile enabled flag that validity checks read. A fetched
 * response replaces the whole list and stamps the save time. The static mark methods then patch
 * single entries with codes 0, 1 and 2, without changing that time. Disabling the cache also
 * clears the save time, so after re-enabling it only counts as valid again once a new response is
 * saved.
 */
package cache;

import java.util.ArrayList;
import java.util.List;

import cn.selnotia.app.android.sync.QuestionStatus;
import cn.selnotia.app.android.sync.UserQuestionStatusResponse;

/**
 * The signed-in user's answer statuses as last fetched from the server, kept up to date with the
 * answers given since. While disabled (during a sign-in change) the cache counts as invalid.
 */
public final class LocalCache {

    /** How long a fetched status list stays valid. */
    public static final long VALID_MILLIS = 10 * 60 * 1000L;

    /**
     * The single shared instance. All reads and writes go through its synchronized methods, so
     * they never overlap.
     */
    public static final QuestionStatusCache questionStatusCache = new QuestionStatusCache();

    /**
     * Written by setEnabled without the cache's lock and read inside isValid. volatile makes each
     * change visible to other threads.
     */
    private static volatile boolean enabled = true;

    private LocalCache() {
    }

    /**
     * Clearing savedAt on disable means turning the cache back on cannot bring the old list back
     * to life. Only a fresh save makes it valid again.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
        if (!value) {
            questionStatusCache.invalidate();
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void markUndone(String code) {
        questionStatusCache.mark(code, 0);
    }

    public static void markRight(String code) {
        questionStatusCache.mark(code, 1);
    }

    public static void markWrong(String code) {
        questionStatusCache.mark(code, 2);
    }

    public static final class QuestionStatusCache {

        private final List<QuestionStatus> statuses = new ArrayList<>();
        private long savedAt;

        /**
         * savedAt of 0 means it was never saved or has been invalidated. A list saved at time t is
         * valid until t + 600000 ms, and only while enabled.
         */
        public synchronized boolean isValid() {
            return enabled && savedAt > 0 && System.currentTimeMillis() - savedAt < VALID_MILLIS;
        }

        /**
         * A null response or a null status list leaves the list empty, but it is still stamped as
         * saved, so it counts as valid.
         */
        public synchronized void save(UserQuestionStatusResponse response) {
            statuses.clear();
            if (response != null && response.getStatusList() != null) {
                statuses.addAll(response.getStatusList());
            }
            savedAt = System.currentTimeMillis();
        }

        /**
         * Only the stamp is dropped. statusOf and list still answer from the old entries.
         */
        public synchronized void invalidate() {
            savedAt = 0;
        }

        /** The cached status of a question: 0 undone, 1 right, 2 wrong; -1 when not known. */
        public synchronized int statusOf(String code) {
            for (QuestionStatus status : statuses) {
                if (code.equals(status.getCode())) {
                    return status.getStatus();
                }
            }
            return -1;
        }

        /**
         * A new list, so callers can iterate it outside the lock. It holds the same status objects
         * that mark changes in place.
         */
        public synchronized List<QuestionStatus> list() {
            return new ArrayList<>(statuses);
        }

        /**
         * Reached through LocalCache's markUndone, markRight and markWrong. It updates the first
         * entry with the code, or appends a new one.
         */
        synchronized void mark(String code, int value) {
            for (QuestionStatus status : statuses) {
                if (code.equals(status.getCode())) {
                    status.setStatus(value);
                    return;
                }
            }
            QuestionStatus status = new QuestionStatus();
            status.setCode(code);
            status.setStatus(value);
            statuses.add(status);
        }
    }
}
