// Stand-in for the maker's points SDK treasure-box API (treasure.OpenTreasureBoxApi): opens the box on the host.
package treasure;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.jifen.lib.taskcenter.mvp.model.OpenTreasureBoxModel;

import java.util.ArrayList;

import md.BaseApi;

public class OpenTreasureBoxApi extends BaseApi {

    public OpenTreasureBoxModel openBox() throws InternalException, ApiException, HttpException {
        return httpPost("/api/open/jifen/open-treasure-box.htm", new ArrayList<KeyValuePair>()).getData(OpenTreasureBoxModel.class);
    }
}
