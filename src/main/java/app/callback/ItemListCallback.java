/*
 * List-view callbacks for items: title and URL display, status and count with messages, and
 * CarInfo lists that are loaded or updated.
 */
package app.callback;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import mvp.BaseListView;

public interface ItemListCallback extends BaseListView {

    void showItemTitle(String newTitle);

    void showItemUrl(String newUrl);

    void onItemStatus(int code, String message);

    void onItemCount(int code, String message);

    void onItemsLoaded(List<CarInfo> items);

    void onItemsUpdated(List<CarInfo> courses);
}
