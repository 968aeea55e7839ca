// Stand-in for the maker's points SDK countdown listener (taskevent.OnTimeCompleteListener).
package taskevent;

public interface OnTimeCompleteListener {
    void onTimeComplete();
}
