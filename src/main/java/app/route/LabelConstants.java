/*
 * Defines the two top-level label categories, general ability and essay, with their ids and type
 * codes, and builds a two-item list of them once when the class loads.
 */
package app.route;

import cn.selnotia.app.android.model.entity.common.LabelItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LabelConstants {

    public static final int TYPE_GENERAL = 0;

    public static final int TYPE_ESSAY = 1;

    public static final long LABEL_ID_GENERAL_ABILITY = 5000L;

    public static final long LABEL_ID_ESSAY = 5001L;

    @NotNull
    public static final List<LabelItem> LABEL_ITEMS;

    static {
        LabelItem[] items = new LabelItem[2];
        LabelItem generalItem = new LabelItem();
        // The ids given here match LABEL_ID_GENERAL_ABILITY and LABEL_ID_ESSAY.
        generalItem.setLabelId(5000L);
        generalItem.setName("行测");
        items[0] = generalItem;
        LabelItem essayItem = new LabelItem();
        essayItem.setLabelId(5001L);
        essayItem.setName("申论");
        items[1] = essayItem;
        // The list is mutable and getLabelItems returns this same object, so any change a caller
        // makes is seen by every later caller.
        LABEL_ITEMS = CollectionsKt.mutableListOf(items);
    }

    @NotNull
    public static List<LabelItem> getLabelItems() {
        return LABEL_ITEMS;
    }
}
