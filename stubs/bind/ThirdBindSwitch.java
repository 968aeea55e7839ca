// Stand-in for the maker's account SDK switch (bind.ThirdBindSwitch) that turns on the third-party
// account binding after sign-in; off unless set.
package bind;

public final class ThirdBindSwitch {

    private static volatile boolean enabled;

    private ThirdBindSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ThirdBindSwitch.enabled = enabled;
    }
}
