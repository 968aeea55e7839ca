package subtab;

/**
 * A sub-tab of a topic list: its name and whether it needs a signed-in user.
 */
public abstract class SubTab {
    private final String tabName;
    private final boolean needLogin;

    protected SubTab(String tabName, boolean needLogin) {
        this.tabName = tabName;
        this.needLogin = needLogin;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean needLogin() {
        return needLogin;
    }
}
