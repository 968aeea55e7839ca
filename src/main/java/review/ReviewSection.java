/*
 * Abstract base for a review block: subclasses build their view from a context and an optional
 * parent, and bind it to an AnswerViewModel under a lifecycle owner.
 */
package review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReviewSection {

    @NotNull
    public abstract View createView(@NotNull Context context, @Nullable ViewGroup viewGroup);

    public abstract void bindViewModel(@NotNull LifecycleOwner lifecycleOwner, @NotNull AnswerViewModel answerViewModel);
}
