// Stand-in for the maker's points SDK sign-in listener (signinevent.SignInEventListener).
package signinevent;

public interface SignInEventListener {
    void onSignInSuccess();

    void onBonusReceived();
}
