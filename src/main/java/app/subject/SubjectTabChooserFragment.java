/*
 * Lists the tabs passed in the arguments and shows a flag on the tab whose id equals the
 * "key_tab_selected" argument. A tap puts the tapped ActionLink into the result under
 * "key_result_tab_selected" with RESULT_OK and finishes the activity;
 * SubjectTabHostFragment.onActivityResult reads that same key. The inner TabAdapter counts rows
 * from its items list but draws each row from the outer tabList and selectedTab. These are the
 * same list once onInflated has called setItems(tabList).
 */
package app.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import stat.StatHelper;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据selectedTab确认选中的项
 *
 */
public class SubjectTabChooserFragment extends BaseFragment {

    public ListView listView;
    public TabAdapter adapter;
    public String selectedTab;
    public ArrayList<ActionLink> tabList;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__subject_tab_chooser_fragment;
    }

    @Override
    public void onInflated(View rootView, Bundle savedInstanceState) {
        // Both arguments must be present; getArguments() is dereferenced without a check.
        selectedTab = getArguments().getString("key_tab_selected");
        tabList = getArguments().getParcelableArrayList("key_tab_list");

        listView = (ListView) rootView.findViewById(R.id.subject_tab_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent data = new Intent();
                // Position i indexes tabList directly, which lines up with the rows because the
                // adapter was given that same list. The cast relies on the list having come from
                // getParcelableArrayList.
                data.putExtra("key_result_tab_selected", (Parcelable) tabList.get(i));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                // finish() only schedules the activity to close, so this stat call still runs
                // afterwards.
                StatHelper.onEvent("", tabList.get(i).getId());
            }
        });
        adapter = new TabAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setItems(tabList);
    }

    /**
     * Caches the two row views on each recycled row, so findViewById runs once per inflated row.
     */
    public static class TabViewHolder {

        public TextView nameView;
        public ImageView flagView;

        public TabViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv_tab_name);
            flagView = (ImageView) itemView.findViewById(R.id.img_selected_flag);
        }
    }

    /**
     * Non-static so that getView can read the outer tabList and selectedTab.
     */
    public class TabAdapter extends BaseAdapter {

        public List<ActionLink> items;
        public Context context;

        public TabAdapter(Context context) {
            // Starts with an empty list so getCount returns 0 if the list is drawn before
            // setItems.
            items = new ArrayList<>();
            this.context = context;
        }

        public void setItems(List<ActionLink> items) {
            this.items = items;
        }

        public List<ActionLink> getItems() {
            return items;
        }

        public Context getContext() {
            return context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ActionLink getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, because ActionLink ids here are strings.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            TabViewHolder holder = null;
            // A new row is inflated only when the ListView has none to recycle; recycled rows
            // carry their holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.saturn__tab_list_item, viewGroup, false);
                holder = new TabViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TabViewHolder) convertView.getTag();
            }

            holder.nameView.setText(tabList.get(i).getLabel());
            // Exactly the rows whose id equals selectedTab show the flag. A null selectedTab flags
            // no row.
            if (tabList.get(i).getId().equals(selectedTab)) {
                holder.flagView.setVisibility(View.VISIBLE);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }
            return convertView;
        }

    }
}
