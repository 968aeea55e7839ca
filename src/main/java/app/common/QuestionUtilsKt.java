/*
 * Maps question data to display text: isHtml tests a content block's type string, and getTypeLabel
 * turns a numeric question style into a type label.
 */
package app.common;

import cn.selnotia.app.android.model.entity.answer.BlockedContent;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionUtilsKt {
    public static final boolean isHtml(@NotNull BlockedContent content) {
        // The constant is on the left, so a null type yields false instead of throwing.
        return "html".equals(content.getType());
    }

    @Nullable
    public static final String getTypeLabel(@NotNull SimpleQuestionData questionData) {
        switch (questionData.getStyle()) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "判断题";
            case 4:
                return "不定项";
            case 5:
                return questionData.getStyleDesc();
            case 7:
                return "填空题";
            case 8:
                return "完形填空";
            // Style 6 and any unlisted value give null, so callers must handle a missing label;
            // only style 5 takes its text from the question itself.
            default:
                return null;
        }
    }
}
