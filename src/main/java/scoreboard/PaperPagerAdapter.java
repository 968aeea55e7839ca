/*
 * Two-page fragment adapter for paper lists under one label: page 0 builds a PaperListFragment and
 * page 1 a PaperLabelListFragment, both from the current labelId and recommended flag. The setters
 * change those fields, and getItem reads them when it runs, so a change reaches only fragments
 * built by later getItem calls.
 */
package scoreboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ranking.PaperLabelListFragment;
import app.ranking.PaperListFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaperPagerAdapter extends FragmentPagerAdapter {
    public long labelId;
    public boolean recommended;

    public final long getLabelId() {
        return this.labelId;
    }

    public final boolean isRecommended() {
        return this.recommended;
    }

    public final void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public final void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public PaperPagerAdapter(@NotNull FragmentManager fragmentManager, long labelId, boolean recommended) {
        // Mode 1 is FragmentPagerAdapter's resume-only-current-fragment behaviour, so only the
        // visible page reaches the resumed state.
        super(fragmentManager, 1);
        this.labelId = labelId;
        this.recommended = recommended;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        return position != 0 ? PaperLabelListFragment.Companion.newInstance(this.labelId, this.recommended) : PaperListFragment.Companion.newInstance(this.labelId, this.recommended);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Titles line up with getItem: position 0 is the PaperListFragment tab and every other
        // position is the label list tab.
        return position != 0 ? "全部试卷" : "推荐试卷";
    }
}
