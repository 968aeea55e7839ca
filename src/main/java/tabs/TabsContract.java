package tabs;

import subtab.SubTab;

/**
 * What a row of sub-tabs reports to its page.
 */
public interface TabsContract {

    interface TabSelectListener {
        void onTabSelected(SubTab tab, int index);
    }
}
