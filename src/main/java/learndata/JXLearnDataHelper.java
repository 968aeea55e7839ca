package learndata;

import cn.callalin.android.saturn.learn.choice.api.JXMorePageResponse;

/**
 * Keeps the last 精选 feed page loaded, for the parts that read it after the list took its rows.
 */
public class JXLearnDataHelper {
    private JXMorePageResponse.Data lastPage;

    public void onPageLoaded(JXMorePageResponse.Data data) {
        lastPage = data;
    }

    public JXMorePageResponse.Data getLastPage() {
        return lastPage;
    }
}
