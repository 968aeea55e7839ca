/*
 * Tracks one pointer through down, move, up and cancel events. Moves become drag deltas for the
 * listener once the finger has travelled the touch slop from the down point, and lifting a drag
 * fast enough becomes a fling. lastX and lastY hold the last reported position and dragging holds
 * whether the slop was passed. A VelocityTracker is obtained on each down and recycled on up or
 * cancel.
 */
package touchgesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer detector: a move counts as a drag once it passes the touch slop, and lifting a
 * drag fast enough reports a fling.
 */
public class SingleTouchDetector implements TouchDetector {

    public GestureListener listener;

    public float lastX;
    public float lastY;

    /**
     * Both thresholds come from ViewConfiguration scaled to the screen density: touchSlop in
     * pixels, minimumVelocity in pixels per second.
     */
    public final float touchSlop;
    public final float minimumVelocity;

    public VelocityTracker velocityTracker;
    public boolean dragging;

    public SingleTouchDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Position reads go through these public methods; here they return the event's first pointer.
     */
    public float getActivePointerX(MotionEvent event) {
        return event.getX();
    }

    public float getActivePointerY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts with a fresh tracker and reference point, and dragging is
                // cleared so the slop must be passed again.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastX = getActivePointerX(event);
                lastY = getActivePointerY(event);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActivePointerX(event);
                final float y = getActivePointerY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;
                if (!dragging) {
                    // Until a drag starts, lastX and lastY stay at the down point, so the distance
                    // is measured from there. For example, slop 8 and a move of (6, 6) give about
                    // 8.49, so dragging starts and the whole (6, 6) is reported at once.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    if (listener != null) {
                        listener.onMove(dx, dy);
                    }
                    // Once dragging, the reference point follows each reported position, so later
                    // deltas are per-event steps.
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        // Only moves of a drag reach the tracker, so the fling velocity reflects
                        // the drag and not the movement inside the slop.
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                recycleTracker();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging && velocityTracker != null) {
                    lastX = getActivePointerX(event);
                    lastY = getActivePointerY(event);
                    velocityTracker.addMovement(event);
                    // Units of 1000 give velocities in pixels per second, the unit of
                    // minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float velocityX = velocityTracker.getXVelocity();
                    final float velocityY = velocityTracker.getYVelocity();
                    // Either axis reaching the minimum is enough: minimum 50 with velocities (-30,
                    // 120) qualifies. The velocities are negated, so a finger moving right reports
                    // a negative x velocity.
                    if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumVelocity && listener != null) {
                        listener.onFling(lastX, lastY, -velocityX, -velocityY);
                    }
                }
                recycleTracker();
                break;
            }
            default:
                break;
        }
        // Every event is reported as consumed, the down included.
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
