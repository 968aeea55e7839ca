// Stand-in for the maker's toutiao SDK list item extractor (et.ListExtractor): turns the article items
// a server list holds into the rows shown, each article tagged with the page it is shown on; items
// without an id are dropped. null for no items.
package et;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ListExtractor {

    private ListExtractor() {
    }

    public static List<Object> extract(List<JSONObject> itemList, String pageName) {
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }
        List<Object> rows = new ArrayList<>();
        for (JSONObject item : itemList) {
            if (item == null || !item.containsKey("id")) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.putAll(item);
            row.put("pageName", pageName);
            rows.add(row);
        }
        return rows;
    }
}
