/*
 * Stand-in for noober BackgroundLibrary (not served): it would read bl_* shape attributes from
 * layouts; the app's layouts here use plain drawables, so injecting changes nothing.
 */
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    public static void inject(Context context) {
    }
}
