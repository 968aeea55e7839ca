package touchgesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import motioncompat.PointerHelper;

/**
 * Extends {@code SingleTouchDetector} with multi-touch handling: it follows one active pointer
 * and picks another one when that pointer goes up.
 */

@TargetApi(5)
public class MultiTouchHandler extends SingleTouchDetector {

    /**
     * Pointer ids from MotionEvent are never negative, so -1 cannot clash with a real pointer.
     */
    public static final int INVALID_POINTER_ID = -1;
    // The active pointer id.
    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of the active pointer in the current event only; it is recomputed from the id on every
     * event because indices shift as fingers go down and up.
     */
    public int activePointerIndex = 0;

    /**
     * Constructor
     * @param context
     */
    public MultiTouchHandler(Context context) {
        super(context);
    }

    @Override
    public float getActivePointerX(MotionEvent event) {
        // If the stored index does not fit this event, fall back to the first pointer's coordinate
        // instead of failing.
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    public float getActivePointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // Masking drops the pointer index bits, so POINTER_UP matches whichever finger was lifted.
        switch (action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN: {
                // Remember the pointer id
                activePointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = PointerHelper.getPointerIndex(event.getAction());

                final int pointerId = event.getPointerId(pointerIndex);
                // If the active pointer is up.
                if (pointerId == activePointerId){
                    // Pick available new active pointer.
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    // remember for next motion event and coordinates of that pointer.
                    activePointerId = event.getPointerId(newIndex);
                    // Restart the last position at the new finger so the next movement is measured
                    // from it, not from the lifted one.
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
        }

        // After UP or CANCEL this looks up pointer id 0; it must run before delegating so the base
        // class reads this event's index.
        activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(event);
    }
}
