/*
 * Holds one row of t_shenlun_exam_question: a question of an exam, given by its code, with a sort
 * value, the written answer and the elapsed value. Unlike XingceExamQuestionEntity, it has no
 * chapter, style or status field.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

public class ShenlunExamQuestionEntity implements Serializable {

    /**
     * Boxed, so it can be null; the other fields read 0 or null when unset.
     */
    private Long id;
    private long examId;
    private int sort;
    private String code;
    private String answer;
    private long elapsed;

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

}
