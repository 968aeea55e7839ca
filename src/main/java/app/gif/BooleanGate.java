/*
 * Reusable gate: await blocks callers while the flag is false, open releases them, and close makes
 * later await calls block again.
 */
package app.gif;

public class BooleanGate {
  public volatile boolean isPassable;

  public synchronized void setOpen(boolean isPassable) {
    if (isPassable) {
      open();
    } else {
      close();
    }
  }

  public synchronized void close() {
    isPassable = false;
  }

  public synchronized void open() {
    boolean wasPassable = isPassable;
    isPassable = true;
    // Only a closed-to-open transition wakes the waiters, all of them.
    if (!wasPassable) {
      notifyAll();
    }
  }

  public synchronized void await() throws InterruptedException {
    // Rechecks after every wake, because a close can run before a woken thread regains the
    // monitor.
    while (!isPassable) {
      wait();
    }
  }
}
