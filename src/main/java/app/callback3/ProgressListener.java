/*
 * Callback pair for progress updates and a final completion signal.
 */
package app.callback3;

public interface ProgressListener {
  public void onProgress(int current, int total, int progress);
  public void onComplete();
}
