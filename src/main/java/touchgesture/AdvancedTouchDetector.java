/*
 * Adds pinch scaling on top of the multi-touch handling: each touch event goes first to a platform
 * ScaleGestureDetector and then to the superclass. Each usable scale step reaches the inherited
 * listener with its factor and focus point, and isScaling follows whether a pinch is under way.
 */
package touchgesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Multi-touch detector that also reports pinch scaling through the platform ScaleGestureDetector.
 */
public class AdvancedTouchDetector extends MultiTouchHandler {

    public final ScaleGestureDetector scaleDetector;

    public AdvancedTouchDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A degenerate span gives NaN or infinity; such a step is not reported.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    // Returning false tells ScaleGestureDetector the step was not handled, so it
                    // keeps its previous span and the next factor covers both steps.
                    return false;
                }
                if (listener != null) {
                    listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
