package motioncompat;

import android.view.MotionEvent;

/**
 * Pointer helpers for multi-touch events.
 */
public final class PointerHelper {

    private PointerHelper() {
    }

    /**
     * The pointer index carried in a POINTER_DOWN/POINTER_UP action.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
