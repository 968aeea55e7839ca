/* Stand-in for the maker's SDK base activity: an AppCompat activity that names itself for statistics. */
package cn.callalin.android.core.config;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CallalinActivity extends AppCompatActivity {
    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public String getStatName() {
        return getClass().getSimpleName();
    }
}
