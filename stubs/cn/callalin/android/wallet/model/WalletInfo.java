// Stand-in for the maker's wallet SDK account summary (cn.callalin wallet WalletInfo), as the wallet API answers it.
package cn.callalin.android.wallet.model;

public class WalletInfo {
    private double balance;
    private boolean hasPassword;
    private boolean frozen;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
