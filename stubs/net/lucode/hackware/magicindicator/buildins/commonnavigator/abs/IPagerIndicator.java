/* Stand-in for MagicIndicator (net.lucode.hackware, not served here): the mark under the selected tab. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageSelected(int position);

    void onPositionDataProvide(List<Rect> titleBounds);
}
