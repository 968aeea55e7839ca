// Stand-in for the maker's community SDK VIP check (vip.VipChecker): nobody is VIP here unless the
// VIP state is set (no purchase can be made).
package vip;

public class VipChecker {
    private static volatile boolean vip;

    public static boolean isVip() {
        return vip;
    }

    /** Set by the SDK when the signed-in user's VIP state is known. */
    public static void setVip(boolean value) {
        vip = value;
    }
}
