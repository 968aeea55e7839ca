// Stand-in for the maker's community SDK answer of the subject tab request
// (cn.callalin saturn SubjectTabListResponse).
package cn.callalin.android.saturn.owners.model.response;

import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;
import cn.callalin.android.saturn.owners.model.SubjectTabListData;

public class SubjectTabListResponse extends BaseErrorModel {
    private SubjectTabListData data;

    public SubjectTabListData getData() {
        return data;
    }

    public void setData(SubjectTabListData data) {
        this.data = data;
    }
}
