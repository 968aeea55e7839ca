// Stand-in for the maker's car SDK car row (cn.callalin.drunkremind CarView): the car's brand (view
// id carBrand), its serial and model, and its price; bind fills them from a CarInfo.
package cn.callalin.drunkremind.android.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Locale;

public class CarView extends LinearLayout {
    private final TextView brandView;
    private final TextView nameView;
    private final TextView priceView;

    public CarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        brandView = new TextView(context);
        brandView.setId(R.id.carBrand);
        brandView.setTextColor(Color.parseColor("#333333"));
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#666666"));
        priceView = new TextView(context);
        priceView.setTextColor(Color.parseColor("#F24C1F"));
        addView(brandView);
        addView(nameView);
        addView(priceView);
    }

    /** showModel: whether the model name follows the serial. */
    public void bind(CarInfo car, boolean showModel) {
        brandView.setText(car.getBrandName());
        nameView.setText(showModel && car.getModelName() != null
                ? car.getSerialName() + " " + car.getModelName() : car.getSerialName());
        priceView.setText(String.format(Locale.CHINA, "%.2f万", car.getPrice()));
    }
}
