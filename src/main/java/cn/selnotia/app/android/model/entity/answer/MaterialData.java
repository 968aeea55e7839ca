/*
 * Stores one material as an id, a title and a body text, each held as set with no checks. It
 * implements Serializable, and all three field types are serializable, so a whole instance can be
 * written out.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * A reading material of a shenlun (essay) paper.
 */
public class MaterialData implements Serializable {

    private long materialId;
    private String title;
    private String content;

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
