/*
 * Callback for a page change, given the new page index, and for cancellation.
 */
package app.answer.ui;

public interface PageCancelListener {

    void onPageChanged(int page);

    void cancel();
}
