// Stand-in for the maker's media SDK recorder (cn.callalin media AudioRecordActivity): no microphone here; it returns no recording.
package cn.callalin.android.media.audio.ui;

import android.app.Activity;
import android.os.Bundle;

public class AudioRecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
