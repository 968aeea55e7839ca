/*
 * Holds an Activity through a WeakReference, so this holder does not keep the Activity alive;
 * get() on the reference returns null once the Activity has been collected.
 */
package app.ui;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class ActivityRef
{
	@NotNull
	public WeakReference<Activity> activity;

	public ActivityRef(@NotNull WeakReference<Activity> activity)
	{
		Intrinsics.checkNotNullParameter(activity, "activity");
		this.activity = activity;
	}

	@NotNull
	public final WeakReference<Activity> getActivity()
	{
		return activity;
	}

	public final void setActivity(@NotNull WeakReference<Activity> activity)
	{
		// A null argument is rejected with an exception.
		Intrinsics.checkNotNullParameter(activity, "<set-?>");
		this.activity = activity;
	}
}
