/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here): the refresh layout a creator is given. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
