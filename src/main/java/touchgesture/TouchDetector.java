package touchgesture;

import android.view.MotionEvent;

public interface TouchDetector {
	
	/**
	 * Set the gesture listener.
	 * 
	 * @param listener
	 */
	void setListener(GestureListener listener);

	/**
	 * Feed every event of a touch stream in order; implementations keep pointer state between
	 * calls.
	 */
	boolean onTouchEvent(MotionEvent event);

	/**
	 * Check whether currently scaling gesture is performing.
	 * 
	 * @return If the scale is currently being performed, return true.
	 */
	boolean isScaling();

	/**
	 * Check whether currently dragging is performing.
	 * 
	 * @return If the drag is currently being performed, return true.
	 */
	boolean isDragging();

}
