/*
 * Holds one row of t_sync_item: a type text, a data text, the time it was created and a status. A
 * new object starts with status 0, the same as the column's default.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

public class SyncItemEntity implements Serializable {

    private Long id;
    private String type;
    /**
     * Plain text; this class leaves its format to the code that writes and reads it.
     */
    private String data;
    private long createTime;
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
