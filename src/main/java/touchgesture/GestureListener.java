/*
 * Receives drag deltas, scale factors with their focal point, and fling start positions with
 * velocities.
 */
package touchgesture;

public interface GestureListener {

	void onMove(float dx, float dy);

	void onScale(float scaleFactor, float focusX, float focusY);

	void onFling(float startX, float startY, float velocityX, float velocityY);

}
