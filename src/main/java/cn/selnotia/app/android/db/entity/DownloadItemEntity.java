/*
 * Holds one row of t_download_item, with fields named after the table's columns: the item's type
 * and id, its url and md5 text, and a download id. id is a boxed Long and so can be null, while
 * the primitive fields read 0 when unset.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

public class DownloadItemEntity implements Serializable {

    private Long id;
    private String itemType;
    private long itemId;
    private String url;
    private String md5;
    private long downloadId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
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

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

}
