// Stand-in for the maker's points SDK dialog filter (manager.SignInDialogFilterManager): while filtered,
// the sign-in result dialog is not shown (a screen that shows its own result sets it).
package manager;

public class SignInDialogFilterManager {
    private static final SignInDialogFilterManager INSTANCE = new SignInDialogFilterManager();
    private volatile boolean filtered;

    public static SignInDialogFilterManager getInstance() {
        return INSTANCE;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }
}
