/*
 * Pager adapter that builds one QuestionFragment per question code, in list order, and drops the
 * saved page states when its own state is saved.
 */
package app.answer.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    public final List<String> questionCodes;

    public QuestionPagerAdapter(@NotNull FragmentManager fm, @NotNull List<String> questionCodeList) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the page in front reaches the
        // resumed state.
        super(fm, 1);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(questionCodeList, "questionCodeList");
        // Holds the caller's list itself, so getCount follows later changes once
        // notifyDataSetChanged is called.
        this.questionCodes = questionCodeList;
    }

    @Override
    public int getCount() {
        return questionCodes.size();
    }

    @Override
    @NotNull
    public Fragment getItem(int i) {
        return QuestionFragment.Companion.newInstance(questionCodes.get(i));
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Nulls the array of saved fragment states, so a restore finds no per-page states and
            // pages built through getItem start fresh.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
