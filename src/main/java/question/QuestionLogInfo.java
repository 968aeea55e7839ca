/*
 * Immutable pair of a question code and a log id, exposed both as public final fields and through
 * getters that return them unchanged.
 */
package question;

import org.jetbrains.annotations.NotNull;

public final class QuestionLogInfo {
    @NotNull
    public final String questionCode;
    @NotNull
    public final String logId;

    public QuestionLogInfo(@NotNull String questionCode, @NotNull String logId) {
        this.questionCode = questionCode;
        this.logId = logId;
    }

    @NotNull
    public final String getLogId() {
        return logId;
    }

    @NotNull
    public final String getQuestionCode() {
        return questionCode;
    }
}
