/*
 * Binds an ad slot number to a view provider, creates the slot's view on demand and records it in
 * a shared ReleasableViews holder, and can release that view and an optional overlay. view stays
 * null until createView runs. release acts on the view and the overlay only when they implement
 * Releasable. Equality and hashing use just slot and provider, so position, view and overlay never
 * affect them.
 */
package app.advert;

import android.view.View;

import androidx.annotation.RestrictTo;

import app.common.Releasable;

import cn.callalin.android.sdk.advert.ad.AdView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdSlot2 implements Releasable
{
	@Nullable
	public View view;
	
	@Nullable
	public AdView.Overlay overlay;
	
	public AdView.ViewProvider provider;
	public int slot;
	public int position;
	public ReleasableViews holder;
	
	public AdSlot2(@NotNull AdView.ViewProvider provider, @NotNull ReleasableViews holder, int slot)
	{
		Intrinsics.checkNotNullParameter(provider, "provider");
		Intrinsics.checkNotNullParameter(holder, "holder");

		this.provider = provider;
		this.slot = slot;
		// Without an overlay argument the overlay starts null; position stays 0 and view stays
		// null until createView runs.
		overlay = null;
		this.holder = holder;
	}

	public AdSlot2(@NotNull AdView.ViewProvider provider, @NotNull ReleasableViews holder, int slot, @Nullable AdView.Overlay overlay)
	{
		Intrinsics.checkNotNullParameter(provider, "provider");
		Intrinsics.checkNotNullParameter(holder, "holder");

		this.provider = provider;
		this.slot = slot;
		this.overlay = overlay;
		this.holder = holder;
	}
	
	public final int getSlot()
	{
		return slot;
	}
	
	public final void setSlot(int slot)
	{
		this.slot = slot;
	}
	
	public final int getPosition()
	{
		return position;
	}
	
	public final void setPosition(int position)
	{
		this.position = position;
	}
	
	@Nullable
	public final View getView()
	{
		return view;
	}
	
	public final void setView(@Nullable View view)
	{
		this.view = view;
	}
	
	@Nullable
	public final AdView.Overlay getOverlay()
	{
		return overlay;
	}
	
	public final void setOverlay(@Nullable AdView.Overlay overlay)
	{
		this.overlay = overlay;
	}
	
	// Creates the view through the provider and registers it with the holder for later release.
	@NotNull
	public final View createView()
	{
		View created = provider.createView();
		// Any previous view is overwritten here without being released.
		view = created;
		// track ignores null and non-Releasable views, so only a Releasable view is added to the
		// holder.
		holder.track(created);

		View v = view;

		// A provider that returns null leaves view null, and the call ends in a
		// NullPointerException from throwNpe.
		if(v == null)
		{
			Intrinsics.throwNpe();
		}

		return v;
	}
	
	@Override
	public boolean equals(@Nullable Object other)
	{
		if (this == other)
		{
			return true;
		}
		else if (other != null && Intrinsics.areEqual(AdSlot2.class, other.getClass()))
		{
			AdSlot2 adSlot = (AdSlot2) other;

			if (slot != adSlot.slot)
			{
				return false;
			}
			else
			{
				return Intrinsics.areEqual(provider, adSlot.provider);
			}
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public int hashCode()
	{
		// Matches equals: slot 2 with a provider hash of 10 gives 2 * 31 + 10 = 72. Changing slot
		// while the object sits in a hash-based collection changes this value.
		return slot * 31 + provider.hashCode();
	}
	
	@Override
	public void release()
	{
		// Neither field is cleared, so a second call releases the same objects again.
		View view = this.view;

		if (!(view instanceof Releasable))
		{
			view = null;
		}
		
		Releasable releasableView = (Releasable) view;
		
		if (releasableView != null)
		{
			releasableView.release();
		}
		
		Object overlay = this.overlay;

		if (!(overlay instanceof Releasable))
		{
			overlay = null;
		}
		
		Releasable releasableOverlay = (Releasable) overlay;
		
		if (releasableOverlay != null)
		{
			releasableOverlay.release();
		}
	}
}
