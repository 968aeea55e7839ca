package cn.selnotia.app.android.main.model;

/**
 * A subject and the version of its local question bank.
 */
public class TikuLabelVersion {

    private long labelId;
    private long version;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
