/*
 * Two-page ranking adapter whose fragments are created once in the constructor and kept in a list:
 * index 0 is the "city" ranking and index 1 the "all" ranking, both for the labelId given at
 * construction. getItem and getRankingFragment read from that list, so setLabelId does not change
 * fragments that are already built.
 */
package scoreboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ranking.RankSubFragment;
import app.ranking.RankingListFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RankingPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;
    public long labelId;

    public final long getLabelId() {
        return this.labelId;
    }

    public final void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public RankingPagerAdapter(@NotNull FragmentManager fragmentManager, long labelId) {
        super(fragmentManager, 1);
        this.labelId = labelId;
        ArrayList<Fragment> arrayList = new ArrayList<>();
        this.fragments = arrayList;
        // The order of these two adds fixes the page order and must match getPageTitle, where
        // position 0 gets the title "城市榜".
        arrayList.add(RankSubFragment.Companion.newInstance(this.labelId, "city"));
        this.fragments.add(RankSubFragment.Companion.newInstance(this.labelId, "all"));
    }

    @Nullable
    public final RankingListFragment getRankingFragment(int position) {
        // The list is indexed directly, so a position outside 0..1 throws
        // IndexOutOfBoundsException.
        Fragment fragment = this.fragments.get(position);
        if (fragment instanceof RankingListFragment) {
            return (RankingListFragment) fragment;
        }
        return null;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        Fragment fragment = this.fragments.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return position != 0 ? "全国榜" : "城市榜";
    }
}
