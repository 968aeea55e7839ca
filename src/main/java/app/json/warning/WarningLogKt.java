package app.json.warning;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class WarningLogKt {

    /**
     * Variant used for default arguments; bit 4 of the mask drops the JSON.
     */
    public static void log$default(WarningSink sink,
                                   Class modelClass,
                                   String reason,
                                   JSONObject json,
                                   int mask,
                                   Object marker) {
        // Set bit 4 means the caller left out the JSON, so the warning is logged with a null JSON.
        log(sink, modelClass, reason, (mask & 4) != 0 ? null : json);
    }

    /**
     * Adds a {@code JsonWarning} using the information provided.
     *
     * @param modelClass The model that failed validation.
     * @param reason Description of how the model failed.
     * @param json Optional JSON associated with the error.
     */
    public static final void log(@NotNull WarningSink<? super JsonWarning> $this$log,
                                 @NotNull Class<?> modelClass,
                                 @NotNull String reason,
                                 @Nullable JSONObject json) {
        // These checks throw on a null sink, class or reason before anything is added. The JSON
        // may be null.
        Intrinsics.checkParameterIsNotNull($this$log, "$this$log");
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        // The sink accepts any supertype of JsonWarning, so a WarningList<Warning> can take these.
        $this$log.add(new JsonWarning(modelClass, reason, json));
    }
}
