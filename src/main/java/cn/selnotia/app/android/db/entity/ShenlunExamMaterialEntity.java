/*
 * Holds one row of t_shenlun_exam_material, linking an exam id to a material id. The table puts no
 * uniqueness rule on either column, so many rows can share one examId.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

public class ShenlunExamMaterialEntity implements Serializable {

    private Long id;
    private long examId;
    private long materialId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

}
