/*
 * Pairs a type and a sync mode with the item's JSON string and a time in milliseconds. Nothing is
 * checked or defaulted, so type and mode stay null until set.
 */
package cn.selnotia.app.android.sync;

/**
 * One queued item of a sync request; data is the item's JSON.
 */
public class SyncItem {

    private SyncItemType type;
    private SyncMode syncMode;
    private String data;
    private long timeMillis;

    public SyncItemType getType() {
        return type;
    }

    public void setType(SyncItemType type) {
        this.type = type;
    }

    public SyncMode getSyncMode() {
        return syncMode;
    }

    public void setSyncMode(SyncMode syncMode) {
        this.syncMode = syncMode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
