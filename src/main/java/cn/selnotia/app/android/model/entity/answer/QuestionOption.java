/*
 * Holds one option as a key and its content, both stored as given; its type is fixed rather than
 * stored.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * One choice of a multiple-choice question.
 */
public class QuestionOption implements Serializable, BlockedContent {

    private String key;
    private String content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Options are plain text. */
    @Override
    public String getType() {
        // Returned whatever the content holds, so markup in an option is still reported as "text".
        return "text";
    }
}
