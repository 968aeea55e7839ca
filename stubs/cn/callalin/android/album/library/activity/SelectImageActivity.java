// Stand-in for the maker's album SDK picker (cn.callalin album SelectImageActivity): no album here; it returns no selection.
package cn.callalin.android.album.library.activity;

import android.app.Activity;
import android.os.Bundle;

public class SelectImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
