/*
 * Shows a user's level in a TextView as a label such as "Lv05" with a colour tier. It hides the
 * view when isUserLevelEnabled() is false, VipChecker.isVip() is true or the level is not
 * positive. A null TextView makes showLevel do nothing.
 */
package app.userlevel;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.saturn.R;

import saturn.SaturnManager;
import vip.VipChecker;

public class UserLevelView {
    public TextView levelView;

    public UserLevelView(TextView levelView) {
        this.levelView = levelView;
    }

    /**
     * Only levels 1 to 9 get a leading zero: 5 gives "Lv05", while 12 gives "Lv12", 0 gives "Lv0"
     * and -3 gives "Lv-3".
     */
    public static String formatLevel(int level) {
        if(level > 0 && level <= 9) {
            return "Lv0" + level;
        }
        return "Lv" + level;
    }

    public void showLevel(int level) {
        if (levelView == null) {
            return;
        }
        if (!SaturnManager.getInstance().isUserLevelEnabled()) {
            levelView.setVisibility(View.GONE);
        } else if (VipChecker.isVip() || level <= 0) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
            levelView.setText(formatLevel(level));
            if (level < 0) {
                levelView.setVisibility(View.GONE);
            } else if (level <= 3) {
                levelView.setBackgroundResource(R.drawable.saturn__user_level_bg_low);
                levelView.setTextColor(Color.parseColor("#788a91"));
            } else if (level <= 6) {
                levelView.setBackgroundResource(R.drawable.saturn__user_level_bg_middle);
                levelView.setTextColor(Color.parseColor("#b0781e"));
            } else {
                levelView.setBackgroundResource(R.drawable.saturn__user_level_bg_height);
                levelView.setTextColor(Color.parseColor("#ff4e00"));
            }
        }
    }
}
