// Stand-in for the maker's car SDK car detail screen (cn.callalin.drunkremind CarDetailActivity): shows
// the car passed in the intent.
package cn.callalin.drunkremind.android.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.widgets.CarView;

public class CarDetailActivity extends Activity {
    public static final String EXTRA_CAR = "car_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CarView carView = new CarView(this);
        CarInfo car = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR);
        if (car != null) {
            carView.bind(car, true);
        }
        setContentView(carView);
    }
}
