package app.mask;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RoundCornerMaskDrawer extends MaskDrawer {

    public float width;
    public float height;
    public float radius;

    // The mask path is the full rectangle minus its rounded version, i.e. the four corners.
    @Override
    public void updateSize(float width, float height, float cornerRadius) {
        // The third argument is treated as a diameter: passing 32 gives corner radii of 16.
        this.radius = cornerRadius / 2.0F;
        this.width = width;
        this.height = height;
        RectF outerRect = new RectF(0.0F, 0.0F, width, height);
        Path outerPath = new Path();
        outerPath.addRoundRect(outerRect, this.radius, this.radius, Path.Direction.CCW);
        // Reset first so repeated size changes don't pile old geometry into the shared path.
        this.getPath().reset();
        this.getPath().addRoundRect(outerRect, 0.0F, 0.0F, Path.Direction.CCW);
        this.getPath().op(outerPath, Path.Op.DIFFERENCE);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // The path is the four corners: DST_OUT erases the existing pixels where it is drawn (DST_IN
        // kept them, leaving the corners in place).
        this.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(this.getPath(), this.getPaint());
        // Clear the mode so later uses of the shared paint draw normally.
        this.getPaint().setXfermode(null);
    }

    public RoundCornerMaskDrawer(@NotNull Path path, @NotNull Paint paint, @NotNull View view) {
        super(path, paint, view);
    }
}
