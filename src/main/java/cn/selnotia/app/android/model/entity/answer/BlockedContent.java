package cn.selnotia.app.android.model.entity.answer;

/**
 * A block of question text (a stem or an option): its content and its type, "html" for HTML.
 */
public interface BlockedContent {
    String getType();

    String getContent();
}
