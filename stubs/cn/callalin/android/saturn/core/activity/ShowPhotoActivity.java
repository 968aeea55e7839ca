// Stand-in for the maker's community SDK photo viewer (cn.callalin saturn ShowPhotoActivity): d(index, images) opens it on an image.
package cn.callalin.android.saturn.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.sdk.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoActivity extends Activity {
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_IMAGES = "images";

    public static void d(int index, List<ImageData> images) {
        Context context = CallalinConfig.getCurrentActivity() != null ? CallalinConfig.getCurrentActivity() : CallalinConfig.getContext();
        Intent intent = new Intent(context, ShowPhotoActivity.class)
                .putExtra(EXTRA_INDEX, index)
                .putExtra(EXTRA_IMAGES, new ArrayList<>(images));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
