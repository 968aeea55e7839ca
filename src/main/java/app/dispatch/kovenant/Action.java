/*
 * Contract for a single no-argument callback, perform, that returns nothing.
 */
package app.dispatch.kovenant;

public interface Action {

    public void perform();
}
