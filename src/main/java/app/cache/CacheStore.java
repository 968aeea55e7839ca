package app.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Keyed store of cached HTTP responses.
 */
public interface CacheStore {

    /** Prepares the store; call once before get or put. */
    void initialize();

    /** The entry stored for the key, or null. */
    Entry get(String key);

    void put(String key, Entry entry);

    /**
     * One cached response: body, headers and the validators and expiry taken from them.
     */
    class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public byte[] data;

        public Map<String, List<String>> responseHeaders;

        public String etag;

        public String lastModified;

        /** Time (epoch milliseconds) after which the entry must be revalidated. */
        public long ttl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
