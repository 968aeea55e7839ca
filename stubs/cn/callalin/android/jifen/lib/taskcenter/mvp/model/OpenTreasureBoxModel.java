// Stand-in for the maker's points SDK treasure-box answer (cn.callalin jifen OpenTreasureBoxModel): the coins won and the wait to the next box.
package cn.callalin.android.jifen.lib.taskcenter.mvp.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

public class OpenTreasureBoxModel implements BaseModel {
    private int coins;
    private long millisToNextBox;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public long getMillisToNextBox() {
        return millisToNextBox;
    }

    public void setMillisToNextBox(long millisToNextBox) {
        this.millisToNextBox = millisToNextBox;
    }
}
