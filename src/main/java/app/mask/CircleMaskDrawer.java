/*
 * Masks a view's four corners by clearing, with the CLEAR transfer mode, the wedge between each
 * corner point and a quarter arc. updateSize stores the size and builds the four corner rectangles
 * that draw reads, so it must run before draw. The Path and Paint belong to the MaskDrawer base
 * and are passed in by the caller: draw builds one wedge at a time in that path and sets, then
 * removes, the paint's transfer mode.
 */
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
public final class CircleMaskDrawer extends MaskDrawer {
    public float height;
    public float width;
    public RectF cornerTopLeft;
    public RectF cornerTopRight;
    public RectF cornerBottomLeft;
    public RectF cornerBottomRight;
    /**
     * Half of cornerRadius, so it equals the radius of the arc inscribed in each corner rectangle
     * and marks where each wedge's straight edges end.
     */
    public float radius;

    @Override
    public void updateSize(float width, float height, float cornerRadius) {
        this.radius = cornerRadius / 2;
        this.width = width;
        this.height = height;
        // Each corner rectangle is a cornerRadius square; for cornerRadius 40 on a 200x100 view,
        // radius is 20 and the rectangles are (0,0,40,40), (0,60,40,100), (160,0,200,40) and
        // (160,60,200,100).
        this.cornerTopLeft = new RectF(0.0F, 0.0F, cornerRadius, cornerRadius);
        this.cornerBottomLeft = new RectF(0.0F, height - cornerRadius, cornerRadius, height);
        this.cornerTopRight = new RectF(width - cornerRadius, 0.0F, width, cornerRadius);
        this.cornerBottomRight = new RectF(width - cornerRadius, height - cornerRadius, width, height);
    }

    // Clears the area outside the arc in each of the four corners.
    @Override
    public void draw(@NotNull Canvas canvas) {
        // CLEAR makes covered pixels transparent whatever the paint color.
        this.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.getPath().moveTo(0.0F, 0.0F);
        this.getPath().lineTo(0.0F, this.radius);
        // Start angle 180 with sweep 90 runs from the rectangle's left middle (0, radius) to its
        // top middle (radius, 0), which the previous lineTo already reached.
        this.getPath().arcTo(this.cornerTopLeft, 180.0F, 90.0F);
        this.getPath().lineTo(0.0F, 0.0F);
        this.getPath().close();
        canvas.drawPath(this.getPath(), this.getPaint());
        // Reset so the next drawPath holds only the next wedge, not the corners already cleared.
        this.getPath().reset();
        this.getPath().moveTo(this.width, 0.0F);
        this.getPath().lineTo(this.width - this.radius, 0.0F);
        this.getPath().arcTo(this.cornerTopRight, 270.0F, 90.0F);
        this.getPath().lineTo(this.width, 0.0F);
        this.getPath().close();
        canvas.drawPath(this.getPath(), this.getPaint());
        this.getPath().reset();
        // The bottom wedges start at their arc's start point (angle 90 here, 0 for the
        // bottom-right) and close back through the view's corner.
        this.getPath().moveTo(this.radius, this.height);
        this.getPath().arcTo(this.cornerBottomLeft, 90.0F, 90.0F);
        this.getPath().lineTo(0.0F, this.height);
        this.getPath().lineTo(this.radius, this.height);
        this.getPath().close();
        canvas.drawPath(this.getPath(), this.getPaint());
        this.getPath().reset();
        this.getPath().moveTo(this.width, this.height - this.radius);
        this.getPath().arcTo(this.cornerBottomRight, 0.0F, 90.0F);
        this.getPath().lineTo(this.width, this.height);
        this.getPath().lineTo(this.width, this.height - this.radius);
        this.getPath().close();
        canvas.drawPath(this.getPath(), this.getPaint());
        // Removes the transfer mode so the shared paint does not keep clearing in later drawing.
        this.getPaint().setXfermode(null);
    }

    public CircleMaskDrawer(@NotNull Path path, @NotNull Paint paint, @NotNull View view) {
        super(path, paint, view);
    }
}
