/*
 * Handles double taps on a fixed-layout page view by changing its zoom, either through a
 * three-step cycle or a two-state toggle chosen by stepZoom. onDoubleTap returns true on every
 * path, so the tap always counts as handled.
 */
package app.reader.fxl;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.readium.r2.navigator.epub.fxl.R2FXLLayout;

public final class ZoomTapListener implements R2FXLLayout.OnDoubleTapListener {

    /**
     * Read on each tap, so changing it switches the mode from the next double tap on.
     */
    public boolean stepZoom;

    public ZoomTapListener(boolean stepZoom) {
        this.stepZoom = stepZoom;
    }

    // Zooms to 30% of the scale range first, then to the maximum, then back to the minimum.
    private final void zoomStepwise(R2FXLLayout r2FXLLayout, float x, float y) {
        float scale = r2FXLLayout.getScale();
        // With min 1 and max 4 the step is 1 + 3·0.3 = 1.9. A scale below 1.9 goes to 1.9, a scale
        // from 1.9 up to below 4 goes to 4, and a scale of 4 or above returns to 1.
        float stepScale = ((r2FXLLayout.getMaxScale() - r2FXLLayout.getMinScale()) * 0.3f) + r2FXLLayout.getMinScale();
        if (scale < stepScale) {
            r2FXLLayout.setScale(stepScale, x, y, true);
        } else if (scale >= stepScale && scale < r2FXLLayout.getMaxScale()) {
            r2FXLLayout.setScale(r2FXLLayout.getMaxScale(), x, y, true);
        } else {
            // Zooming out uses the overload without a focus point, while zooming in passes the tap
            // coordinates.
            r2FXLLayout.setScale(r2FXLLayout.getMinScale(), true);
        }
    }

    private final void toggleZoom(R2FXLLayout r2FXLLayout, float x, float y) {
        if (r2FXLLayout.getScale() > r2FXLLayout.getMinScale()) {
            r2FXLLayout.setScale(r2FXLLayout.getMinScale(), true);
        } else {
            r2FXLLayout.setScale(r2FXLLayout.getMaxScale(), x, y, true);
        }
    }

    @Override // org.readium.r2.navigator.epub.fxl.R2FXLLayout.OnDoubleTapListener
    public boolean onDoubleTap(@NotNull R2FXLLayout view, @NotNull R2FXLLayout.TapInfo info) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(info, "info");
        // An ArrayIndexOutOfBoundsException raised while zooming is dropped, and the scale stays
        // wherever the layout left it.
        try {
            if (this.stepZoom) {
                zoomStepwise(view, info.getX(), info.getY());
            } else {
                toggleZoom(view, info.getX(), info.getY());
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
        return true;
    }
}
