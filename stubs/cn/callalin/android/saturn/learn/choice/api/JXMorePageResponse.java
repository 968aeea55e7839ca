// Stand-in for the maker's community SDK 精选 feed page answer (cn.callalin saturn JXMorePageResponse):
// the page's items and the cursor of the next page.
package cn.callalin.android.saturn.learn.choice.api;

import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

import java.util.List;

public class JXMorePageResponse extends BaseErrorModel {
    public Data data;

    public static class Data {
        public List<JXItemViewModel> itemList;
        public String cursor;
    }
}
