/*
 * Declares what a paged ad container adds to AdContainer: inserting AdSlot2 items, reading
 * position and loop state, starting and stopping the loop, and setting the page listener and
 * scroll duration.
 */
package container;

import androidx.annotation.RestrictTo;

import app.advert.AdSlot2;

import cn.callalin.android.sdk.advert.ad.AdView;

import core.AdContainer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface PagerContainer extends AdContainer {
    void insertItem(@NotNull AdSlot2 item, boolean notifyChange);

    int getRealPosition(int position);

    void reset();

    boolean isLooping();

    int getCurrentItem();

    int getLoopCount();

    @NotNull
    List<AdSlot2> getItems();

    void startLoop();

    boolean isAutoPlay();

    void stopLoop();

    void setPageListener(@NotNull AdView.PageListener pageListener);

    void setScrollDuration(int duration);
}
