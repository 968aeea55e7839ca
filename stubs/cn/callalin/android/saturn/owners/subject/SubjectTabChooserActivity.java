// Stand-in for the maker's community SDK subject tab chooser screen (cn.callalin saturn
// SubjectTabChooserActivity): shows the app's SubjectTabChooserFragment over the tab list and the
// selected tab id; the fragment sets the result (request code 1000) and finishes.
package cn.callalin.android.saturn.owners.subject;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.subject.SubjectTabChooserFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.ArrayList;

public class SubjectTabChooserActivity extends FragmentActivity {

    public static final int REQUEST_CODE_CHOOSE_TAB = 1000;
    public static final String KEY_TAB_LIST = "key_tab_list";
    public static final String KEY_TAB_SELECTED = "key_tab_selected";

    public static void start(Fragment fragment, ArrayList<ActionLink> tabs, String selectedTabId) {
        Intent intent = new Intent(fragment.requireContext(), SubjectTabChooserActivity.class);
        intent.putParcelableArrayListExtra(KEY_TAB_LIST, tabs);
        intent.putExtra(KEY_TAB_SELECTED, selectedTabId);
        fragment.startActivityForResult(intent, REQUEST_CODE_CHOOSE_TAB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.saturn__subject_tab_chooser_container);
        setContentView(container);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList(KEY_TAB_LIST,
                    getIntent().<ActionLink>getParcelableArrayListExtra(KEY_TAB_LIST));
            arguments.putString(KEY_TAB_SELECTED, getIntent().getStringExtra(KEY_TAB_SELECTED));
            SubjectTabChooserFragment fragment = new SubjectTabChooserFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
