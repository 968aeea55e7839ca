package entrance;

import java.util.List;

import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem;

/**
 * The entrances of the special-exercise page, in display order.
 */
public class EntranceListModel {

    private final List<CommonFunctionItem> itemList;

    public EntranceListModel(List<CommonFunctionItem> itemList) {
        this.itemList = itemList;
    }

    public List<CommonFunctionItem> getItemList() {
        return itemList;
    }
}
