/* Stand-in for the Baidu map SDK (closed, not served): its start-up call; no map runs here. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
