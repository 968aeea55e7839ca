// Stand-in for the maker's observable scroll view SDK (cn.callalin, not available): the scroll
// states its callbacks report.
package cn.callalin.android.select.car.library.widget.observerscrollview;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
