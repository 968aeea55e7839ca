/*
 * Checks two UI pieces under Robolectric: the ConsigneeAdapter row registered in a
 * MultiTypeAdapter, and the CourseIntroFragment web view. The row test creates one view holder and
 * rebinds it to three entries in turn. It reads the address text, the default label, the tick's
 * visibility and which listener callbacks fire. The intro test adds one fragment, then replaces it
 * with another. Robolectric's shadow then reports what each WebView was asked to load.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.consignee.ConsigneeAdapter;
import app.route.CourseIntroFragment;

import binder.BaseViewHolder;

import cn.selnotia.app.android.databinding.SelnotiaConsigneeItemBinding;
import cn.selnotia.app.android.databinding.SelnotiaWebviewFragmentBinding;
import cn.selnotia.app.android.model.entity.study.ConsigneeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class ConsigneeAndCourseIntroTest {

    /**
     * Builds an entry with a fixed name, masked phone, area and address; only the id and the
     * selected flag vary. The row shows the area name directly followed by the address.
     */
    private static ConsigneeEntity entity(long id, boolean selected) {
        ConsigneeEntity entity = new ConsigneeEntity();
        entity.setId(id);
        entity.setName("张三");
        entity.setPhoneMask("138****0000");
        entity.setAreaName("北京市朝阳区");
        entity.setAddress("建国路1号");
        entity.setSelected(selected);
        return entity;
    }

    @Test
    public void consigneeRowShowsTheAddressAndReportsItsActions() {
        // Each callback records its kind plus the entity id, so the final list shows both the
        // order of clicks and which entry fired them.
        List<String> clicks = new ArrayList<>();
        ConsigneeAdapter adapter = new ConsigneeAdapter(new ConsigneeAdapter.OnConsigneeClickListener() {
            @Override
            public void onEditClick(View v, ConsigneeEntity entity) {
                clicks.add("edit" + entity.getId());
            }

            @Override
            public void onSelectClick(View v, ConsigneeEntity entity) {
                clicks.add("select" + entity.getId());
            }

            @Override
            public void onSetDefaultClick(View v, ConsigneeEntity entity) {
                clicks.add("default" + entity.getId());
            }

            @Override
            public void onDeleteClick(View v, ConsigneeEntity entity) {
                clicks.add("delete" + entity.getId());
            }
        });
        MultiTypeAdapter list = new MultiTypeAdapter();
        list.register(ConsigneeEntity.class, adapter);
        // Entry 1 is the selected one, and the row shows 默认地址 for it; entries 2 and 3 are not
        // selected.
        list.setItems(List.of(entity(1, true), entity(2, false), entity(3, false)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // One holder is created for position 0's view type and is rebound to positions 0, 1 and 2.
        // Every assertion therefore reads the same binding.
        RecyclerView.ViewHolder holder = list.createViewHolder(parent, list.getItemViewType(0));
        @SuppressWarnings("unchecked")
        SelnotiaConsigneeItemBinding row = ((BaseViewHolder<SelnotiaConsigneeItemBinding>) holder).getViewBinding();

        list.bindViewHolder(holder, 0);
        assertEquals("北京市朝阳区建国路1号", row.tvAddress.getText().toString());
        assertEquals("默认地址", row.tvSetDefault.getText().toString());
        // the default address cannot be made default again; no selection mode: no tick
        row.tvSetDefault.performClick();
        assertEquals(View.GONE, row.ivSelect.getVisibility());

        // Setting a selected id shows the tick column. Entry 2 matches and shows VISIBLE. Entry 3,
        // bound later, gets INVISIBLE rather than GONE.
        adapter.setSelectedId(2L);
        list.bindViewHolder(holder, 1);
        assertEquals("设为默认地址", row.tvSetDefault.getText().toString());
        assertEquals(View.VISIBLE, row.ivSelect.getVisibility());
        // These four clicks on entry 2's row give default2, edit2, delete2 and select2 in that
        // order. The earlier click on the default row added nothing.
        row.tvSetDefault.performClick();
        row.tvEdit.performClick();
        row.tvDelete.performClick();
        row.llConsignee.performClick();
        list.bindViewHolder(holder, 2);
        assertEquals(View.INVISIBLE, row.ivSelect.getVisibility());
        assertEquals(List.of("default2", "edit2", "delete2", "select2"), clicks);
    }

    @Test
    public void courseIntroLoadsTheUrlOrElseTheHtml() {
        // A bare FragmentActivity hosts the fragments. commitNow creates the view before the
        // binding is read.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both HTML and a URL are given, and the URL is what the WebView loads.
        CourseIntroFragment byUrl = CourseIntroFragment.Companion.newInstance("<p>介绍</p>", "https://example.com/intro");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, byUrl).commitNow();
        SelnotiaWebviewFragmentBinding binding = byUrl.getBinding();
        assertEquals("https://example.com/intro", shadowOf(binding.webView).getLastLoadedUrl());

        // With a null URL, replace swaps in a fragment that loads the HTML string as data instead.
        CourseIntroFragment byData = CourseIntroFragment.Companion.newInstance("<p>介绍</p>", null);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, byData).commitNow();
        assertEquals("<p>介绍</p>", shadowOf(byData.getBinding().webView).getLastLoadDataWithBaseURL().data);
    }
}
