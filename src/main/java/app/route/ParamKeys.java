/*
 * Key names for values passed between screens; a sender and its receiver must use the same key
 * string.
 */
package app.route;

import org.jetbrains.annotations.NotNull;

public final class ParamKeys {
    public static final ParamKeys INSTANCE = new ParamKeys();
    @NotNull
    public static final String QUESTION_TYPE_KEY = "question_type";
    @NotNull
    public static final String LABEL_ID_KEY = "label_id";
    @NotNull
    public static final String RELATED_ID_KEY = "related_id";
    @NotNull
    public static final String UUID_KEY = "uuid";
    @NotNull
    public static final String TAG_ID_KEY = "tag_id";
    @NotNull
    public static final String SIMULATE_EXAM_KEY = "simulate_exam";
    @NotNull
    public static final String ITEM_TYPE_KEY = "item_type";
}
