/*
 * Tracks whether a pooled object has been released, so that later use fails fast with
 * IllegalStateException. create chooses between two variants. ThrowingGuard keeps an exception
 * recorded at release time as the cause, and FlagGuard keeps a plain volatile flag.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
  public static final boolean DEBUG = false;

  @NonNull
  public static ReleaseGuard create() {
    // DEBUG is a false constant, so create currently always returns FlagGuard.
    if (DEBUG) {
      return new ThrowingGuard();
    } else {
      return new FlagGuard();
    }
  }

  public abstract void throwIfReleased();

  public abstract void setReleased(boolean isReleased);

  public static class ThrowingGuard extends ReleaseGuard {
    public volatile RuntimeException exception;

    @Override
    public void throwIfReleased() {
      if (exception != null) {
        throw new IllegalStateException("Already released", exception);
      }
    }

    @Override
    public void setReleased(boolean isReleased) {
      if (isReleased) {
        // Building the exception here captures the stack trace of the release call, which is
        // reported as the cause on later misuse.
        exception = new RuntimeException("Released");
      } else {
        exception = null;
      }
    }
  }

  public static class FlagGuard extends ReleaseGuard {
    public volatile boolean isReleased;

    @Override
    public void throwIfReleased() {
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }

    @Override
    public void setReleased(boolean isReleased) {
      this.isReleased = isReleased;
    }
  }
}
