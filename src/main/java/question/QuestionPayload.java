/*
 * Immutable bundle of a question, the log id it belongs to and optional material data; the shorter
 * constructors fill in null for the material.
 */
package question;

import cn.selnotia.app.android.model.entity.answer.MaterialData;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionPayload {
    @NotNull
    public final SimpleQuestionData question;
    @NotNull
    public final String logId;
    @Nullable
    public final MaterialData material;

    public QuestionPayload(@NotNull SimpleQuestionData question, @NotNull String logId, @Nullable MaterialData material) {
        this.question = question;
        this.logId = logId;
        this.material = material;
    }

    @NotNull
    public final String getLogId() {
        return logId;
    }

    @Nullable
    public final MaterialData getMaterial() {
        return material;
    }

    @NotNull
    public final SimpleQuestionData getQuestion() {
        return question;
    }

    public QuestionPayload(SimpleQuestionData question, String logId, MaterialData material, int mask, DefaultConstructorMarker marker) {
        // When mask has the 4 bit set, material becomes null whatever was passed: mask 4 gives
        // null, mask 0 keeps the given value; marker is ignored.
        this(question, logId, (mask & 4) != 0 ? null : material);
    }

    public QuestionPayload(SimpleQuestionData question, String logId) {
        this(question, logId, null);
    }
}
