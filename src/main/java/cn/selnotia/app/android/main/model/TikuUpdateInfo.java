/*
 * Plain holder for one subject's bank update answer: its label, a version, an update flag, a
 * download url and an md5 value, all stored as given with no checks. The boolean field isUpdate is
 * read by isUpdate() and written by setUpdate().
 */
package cn.selnotia.app.android.main.model;

/**
 * Whether a newer question bank exists for a subject, and where to get it.
 */
public class TikuUpdateInfo {

    private long labelId;
    private long version;
    private boolean isUpdate;
    private String url;
    private String md5;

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

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
