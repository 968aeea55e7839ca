/*
 * Keeps a question's text and an HTML flag, and reports its type through getType, which is derived
 * from the flag rather than stored.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * The text of a question (stem), plain or HTML.
 */
public class QuestionContent implements Serializable, BlockedContent {

    private String content;
    private boolean isHtml;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHtml() {
        return isHtml;
    }

    public void setHtml(boolean isHtml) {
        this.isHtml = isHtml;
    }

    @Override
    public String getType() {
        // A new instance has isHtml false, so it reports "text" until setHtml(true) is called.
        return isHtml ? "html" : "text";
    }
}
