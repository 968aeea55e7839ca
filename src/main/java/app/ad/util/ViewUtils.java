/*
 * View-tree helpers that empty a container, detach a view, or move a view in as a container's only
 * child. Null or non-ViewGroup inputs are skipped rather than failing.
 */
package app.ad.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.jetbrains.annotations.Nullable;

public final class ViewUtils {
    public static final void clearChildren(@Nullable View view) {
        if(view==null)return;
        ViewGroup viewGroup = (ViewGroup)(!(view instanceof ViewGroup) ? null : view);
        if(null!=viewGroup){
            viewGroup.removeAllViews();
        }
    }

    public static final void removeFromParent(@Nullable View view) {
        if(view==null)return;
        ViewParent viewParent = view.getParent();
        ViewGroup viewGroup = (ViewGroup)(!(viewParent instanceof ViewGroup) ? null : viewParent);
        if(null!=viewGroup){
            viewGroup.removeView(view);
        }
    }

    public static final void moveViewInto(@Nullable View container, @Nullable View view){
        if(container==null) return;
        if(view==null) return;

        // Detaching first is required: Android's addView throws when the view already has a
        // parent.
        removeFromParent(view);
        ViewGroup viewGroup = (ViewGroup)(!(container instanceof ViewGroup)? null: container);
        // When the container is not a ViewGroup, the view is still detached from its old parent
        // but not added anywhere.
        if(null!=viewGroup){
            // Clearing the container leaves the moved view as its only child.
            viewGroup.removeAllViews();
        }
        ViewGroup viewGroup2 = (ViewGroup)(!(container instanceof ViewGroup)? null: container);
        if(null!=viewGroup2){
            viewGroup2.addView(view);
        }

    }
}
