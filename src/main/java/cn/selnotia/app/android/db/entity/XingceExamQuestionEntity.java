/*
 * Holds one row of t_xingce_exam_question, one question in one exam. It stores the chapter the
 * question is listed under, its sort, code and style, plus the user's answer, status and elapsed
 * value. The row thus carries both the paper layout and the answer progress.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

public class XingceExamQuestionEntity implements Serializable {

    private Long id;
    private long examId;
    private String chapterName;
    private int sort;
    private String code;
    private int style;
    private String answer;
    /**
     * The column has no default, so a row inserted without it holds null, while an entity that was
     * never given a status reads 0.
     */
    private int status;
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

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

}
