/* Stand-in for noober BackgroundLibrary (not served): the switch for injecting its layout factory into every activity. */
package com.noober.background;

public class BLAutoInjectController {
    private static boolean enableAutoInject = true;

    public static void setEnableAutoInject(boolean enable) {
        enableAutoInject = enable;
    }

    public static boolean isEnableAutoInject() {
        return enableAutoInject;
    }
}
