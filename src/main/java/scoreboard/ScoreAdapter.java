/*
 * Two-page adapter for one label: page 0 builds a ScoreFragment and page 1 a RankFragment, with
 * titles from getPageTitle in the same order. labelId is read when getItem runs, so setLabelId
 * affects only fragments created after the call.
 */
package scoreboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ranking.RankFragment;
import app.ranking.ScoreFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScoreAdapter extends FragmentPagerAdapter {
    public long labelId;

    public final long getLabelId() {
        return this.labelId;
    }

    public final void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public ScoreAdapter(@NotNull FragmentManager fragmentManager, long labelId) {
        // Mode 1 gives the same resume-only-current-fragment behaviour as the other pager
        // adapters.
        super(fragmentManager, 1);
        this.labelId = labelId;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        return position != 0 ? RankFragment.Companion.newInstance(this.labelId) : ScoreFragment.Companion.newInstance(this.labelId);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return position != 0 ? "排行榜" : "成绩单";
    }
}
