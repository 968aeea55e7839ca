// Stand-in for the maker's account SDK enum cn.callalin.android.account.api.data.CheckType: what
// AccountManager.checkUserStatus checks.
package cn.callalin.android.account.api.data;

public enum CheckType {
    /** Whether the server still takes the sign-in token. */
    TOKEN
}
