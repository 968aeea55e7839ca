/*
 * Single-method callback interface that receives an integer frame index.
 */
package app.gif;

public interface FrameListener {
  void onFrameChanged(int index);
}
