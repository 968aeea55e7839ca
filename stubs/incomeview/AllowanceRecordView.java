// Stand-in for the maker's community SDK allowance row view (incomeview.AllowanceRecordView): description, time and amount.
package incomeview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AllowanceRecordView extends LinearLayout {
    private final TextView tvDescription;
    private final TextView tvTime;
    private final TextView tvAllowance;

    public AllowanceRecordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tvDescription = new TextView(context);
        tvTime = new TextView(context);
        tvAllowance = new TextView(context);
        addView(tvDescription);
        addView(tvTime);
        addView(tvAllowance);
    }

    public TextView getTvDescription() {
        return tvDescription;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public TextView getTvAllowance() {
        return tvAllowance;
    }
}
