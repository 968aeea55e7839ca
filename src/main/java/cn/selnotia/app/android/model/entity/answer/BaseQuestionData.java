package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * A question as lists name it: its code and its style (question type).
 */
public class BaseQuestionData implements Serializable {

    private String code;
    private int style;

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
}
