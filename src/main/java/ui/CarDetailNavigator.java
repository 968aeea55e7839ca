package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.CarDetailActivity;

/**
 * Opens a car's detail screen.
 */
public final class CarDetailNavigator {

    private CarDetailNavigator() {
    }

    /** newTask: open the screen in a new task (always so from a context that is no activity). */
    public static void open(Context context, CarInfo car, boolean newTask) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra(CarDetailActivity.EXTRA_CAR, car);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
