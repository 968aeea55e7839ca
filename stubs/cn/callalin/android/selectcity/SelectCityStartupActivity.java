/* Stand-in for the maker's city-picker SDK screen: lists the cities of the area table; a tap
   returns the city's code as RESULT_CITY_CODE with RESULT_OK. Back returns RESULT_CANCELED. */
package cn.callalin.android.selectcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import area.AreaHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCityStartupActivity extends Activity {
    public static final String RESULT_CITY_CODE = "RESULT_CITY_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Area> cities = AreaHelper.getCities();
        List<String> names = new ArrayList<>();
        for (Area area : cities) {
            names.add(area.getFullAreaName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_CITY_CODE, cities.get(position).getAreaCode()));
            finish();
        });
        setContentView(listView);
    }
}
