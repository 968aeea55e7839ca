// Stand-in for the maker's account SDK class cn.callalin.android.account.data.AccountBaseModel:
// what a sign-in screen was opened with (where from, whether real-name checking is skipped).
package cn.callalin.android.account.data;

import java.io.Serializable;

public class AccountBaseModel implements Serializable {

    private String extraData;
    private boolean skipAuthRealName;

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isSkipAuthRealName() {
        return skipAuthRealName;
    }

    public void setSkipAuthRealName(boolean skipAuthRealName) {
        this.skipAuthRealName = skipAuthRealName;
    }
}
