/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here): only its static
 * defaults, which the app sets at start-up; the app's pull-to-refresh lists use the served 2.x
 * com.scwang.smart.refresh.layout.SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    public static DefaultRefreshHeaderCreater getDefaultRefreshHeaderCreater() {
        return headerCreater;
    }

    public static DefaultRefreshFooterCreater getDefaultRefreshFooterCreater() {
        return footerCreater;
    }

    public interface DefaultRefreshHeaderCreater {
        View createRefreshHeader(Context context, RefreshLayout layout);
    }

    public interface DefaultRefreshFooterCreater {
        View createRefreshFooter(Context context, RefreshLayout layout);
    }
}
