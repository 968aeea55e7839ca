// Stand-in for the maker's points SDK treasure-box panel (cn.callalin jifen OpenTreasureBoxView): the
// countdown, the box, its open button and the coin and money counts.
package cn.callalin.android.jifen.lib.taskcenter.mvp.view;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OpenTreasureBoxView extends LinearLayout {
    private final CountDownView chronometer;
    private final ImageView treasureBox;
    private final Button openTreasureBox;
    private final TextView coinsCount;
    private final TextView moneyCount;

    public OpenTreasureBoxView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        chronometer = new CountDownView(context);
        treasureBox = new ImageView(context);
        openTreasureBox = new Button(context);
        coinsCount = new TextView(context);
        moneyCount = new TextView(context);
        addView(chronometer);
        addView(treasureBox);
        addView(openTreasureBox);
        addView(coinsCount);
        addView(moneyCount);
    }

    public CountDownView getChronometer() {
        return chronometer;
    }

    public ImageView getTreasureBox() {
        return treasureBox;
    }

    public Button getOpenTreasureBox() {
        return openTreasureBox;
    }

    public TextView getCoinsCount() {
        return coinsCount;
    }

    public TextView getMoneyCount() {
        return moneyCount;
    }
}
