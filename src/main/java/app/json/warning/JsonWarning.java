/*
 * Immutable warning naming the model class that failed validation, the reason, and an optional
 * JSON object. describe builds a one-line log text from the class and the reason. equals,
 * hashCode, toString, copy and the component accessors all cover the same three fields. The
 * mask-taking constructor and copy$default fill in default arguments by testing bits of an int
 * mask.
 */
package app.json.warning;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Holds a JSON problem.
 */
public final class JsonWarning implements Warning {

    /**
     * The model that failed validation.
     */
    @NotNull
    public final Class<?> modelClass;

    /**
     * Description of how the model failed.
     */
    @NotNull
    public final String reason;

    /**
     * Optional JSON associated with the error.
     */
    @Nullable
    public final JSONObject json;

    /**
     * Creates a warning.
     *
     * @param modelClass The model that failed validation.
     * @param reason Description of how the model failed.
     * @param json Optional JSON associated with the error.
     */
    public JsonWarning(@NotNull Class<?> modelClass,
                       @NotNull String reason,
                       @Nullable JSONObject json) {
        // Unlike log in WarningLogKt, this constructor does no null checks, so callers must
        // respect the NotNull annotations themselves.
        this.modelClass = modelClass;
        this.reason = reason;
        this.json = json;
    }

    /**
     * Constructor used for default arguments; bit 4 of the mask drops the JSON.
     */
    public JsonWarning(Class modelClass,
                       String reason,
                       JSONObject json,
                       int mask,
                       DefaultConstructorMarker marker) {
        // Only the bit with value 4 is tested. Mask 5 therefore also drops the JSON, while mask 1
        // or 3 keeps the passed JSON.
        this(modelClass, reason, (mask & 4) != 0 ? null : json);
    }


    @NotNull
    @Override
    public String describe() {
        // The fully qualified name of this class is used. For modelClass String and reason
        // "missing id" the text is "app.json.warning.JsonWarning java.lang.String: missing id",
        // and the JSON is left out.
        return JsonWarning.class.getName() +
               ' ' +
               modelClass.getName() +
               ": " +
               reason;
    }

    @Nullable
    public final JSONObject getJson() {
        return json;
    }

    @NotNull
    public final Class<?> getModelClass() {
        return modelClass;
    }

    @NotNull
    public final String getReason() {
        return reason;
    }

    /**
     * Copies the warning; each set bit of the mask keeps the warning's own value.
     */
    public static JsonWarning copy$default(JsonWarning warning,
                                           Class modelClass,
                                           String reason,
                                           JSONObject json,
                                           int mask,
                                           Object marker) {
        // Bit 1 keeps the model class, bit 2 keeps the reason and bit 4 keeps the JSON. For
        // example, mask 3 keeps the first two fields and takes the JSON argument; marker is never
        // read.
        return warning.copy((mask & 1) != 0 ? warning.modelClass : modelClass,
                            (mask & 2) != 0 ? warning.reason : reason,
                            (mask & 4) != 0 ? warning.json : json);
    }

    @NotNull
    public final JsonWarning copy(@NotNull Class<?> modelClass,
                                  @NotNull String reason,
                                  @Nullable JSONObject json) {
        return new JsonWarning(modelClass, reason, json);
    }

    @NotNull
    public final Class<?> component1() {
        return modelClass;
    }

    @NotNull
    public final String component2() {
        return reason;
    }

    @Nullable
    public final JSONObject component3() {
        return json;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The same instance returns true at once. Otherwise a non-JsonWarning, including null,
        // returns false.
        if (this != o) {
            if (o instanceof JsonWarning) {
                JsonWarning other = (JsonWarning) o;
                // Intrinsics.areEqual compares null-safely, so two warnings both holding null JSON
                // are equal when the class and reason match.
                if (Intrinsics.areEqual(modelClass, other.modelClass)
                        && Intrinsics.areEqual((Object) reason, (Object) other.reason)
                        && Intrinsics.areEqual(json, other.json)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result works out to 961*hash(modelClass) + 31*hash(reason) + hash(json), with null
        // counting as 0 and int overflow wrapping.
        int result = (modelClass != null ? modelClass.hashCode() : 0) * 31;
        result = (result + (reason != null ? reason.hashCode() : 0)) * 31;
        return result + (json != null ? json.hashCode() : 0);
    }

    @NotNull
    @Override
    public String toString() {
        // The JSON is printed through its own toString, or as "null" when absent.
        return "JsonWarning(modelClass=" + modelClass + ", reason=" + reason + ", json=" + json + ")";
    }

}
