/*
 * Collects Releasable views so they can be released together; track adds each one at most once,
 * and releaseAll releases them in insertion order and then empties the list.
 */
package app.advert;

import android.view.View;

import app.common.Releasable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ReleasableViews
{
	public final List<Releasable> views = new ArrayList<>();

	public final void track(@Nullable View view)
	{
		if (view != null)
		{
			if (view instanceof Releasable)
			{
				// contains uses equals, so a view equal to one already tracked is skipped.
				if (!this.views.contains(view))
				{
					this.views.add((Releasable) view);
				}
			}
		}
	}

	public final void releaseAll()
	{
		Iterator iterator = this.views.iterator();

		while (iterator.hasNext())
		{
			Releasable releasable = (Releasable) iterator.next();
			releasable.release();
		}

		this.views.clear();
	}
}
