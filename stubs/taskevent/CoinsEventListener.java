// Stand-in for the maker's points SDK coins listener (taskevent.CoinsEventListener): told what an opened box gave.
package taskevent;

import cn.callalin.android.jifen.lib.taskcenter.mvp.model.OpenTreasureBoxModel;

public interface CoinsEventListener {
    void onCoinsReceived(OpenTreasureBoxModel model);
}
