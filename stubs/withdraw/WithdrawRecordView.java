// Stand-in for the maker's community SDK withdraw row view (withdraw.WithdrawRecordView): status,
// time, amount, and a reason that the toggle (with its arrow) folds in and out.
package withdraw;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WithdrawRecordView extends LinearLayout {
    private final TextView statusText;
    private final TextView timeText;
    private final TextView moneyText;
    private final LinearLayout reasonToggle;
    private final ImageView arrowIcon;
    private final LinearLayout reasonContainer;
    private final TextView reasonText;

    public WithdrawRecordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        statusText = new TextView(context);
        timeText = new TextView(context);
        moneyText = new TextView(context);
        reasonToggle = new LinearLayout(context);
        arrowIcon = new ImageView(context);
        reasonToggle.addView(arrowIcon);
        reasonContainer = new LinearLayout(context);
        reasonText = new TextView(context);
        reasonContainer.addView(reasonText);
        addView(statusText);
        addView(timeText);
        addView(moneyText);
        addView(reasonToggle);
        addView(reasonContainer);
    }

    public TextView getStatusText() {
        return statusText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public TextView getMoneyText() {
        return moneyText;
    }

    public LinearLayout getReasonToggle() {
        return reasonToggle;
    }

    public ImageView getArrowIcon() {
        return arrowIcon;
    }

    public LinearLayout getReasonContainer() {
        return reasonContainer;
    }

    public TextView getReasonText() {
        return reasonText;
    }
}
