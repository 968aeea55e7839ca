/*
 * Pairs the client's clock reading in milliseconds with the items to send. The list is kept by
 * reference and is null until setItems is called.
 */
package cn.selnotia.app.android.sync;

import java.util.List;

/**
 * A batch of queued sync items sent in one request.
 */
public class SyncRequest {

    private long clientTimeMillis;
    private List<SyncItem> items;

    public long getClientTimeMillis() {
        return clientTimeMillis;
    }

    public void setClientTimeMillis(long clientTimeMillis) {
        this.clientTimeMillis = clientTimeMillis;
    }

    public List<SyncItem> getItems() {
        return items;
    }

    public void setItems(List<SyncItem> items) {
        this.items = items;
    }
}
