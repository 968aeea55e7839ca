/*
 * Base for corner masks, holding the Path, Paint and View it is constructed with behind final
 * getters. Subclasses fill in updateSize to set their geometry and draw to paint the mask, and
 * they work on these shared objects directly.
 */
package app.mask;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class MaskDrawer {

    @NotNull
    public final Path path;

    /**
     * Both shown subclasses treat the third argument as a corner size and use half of it as the
     * radius.
     */
    public abstract void updateSize(float width, float height, float radius);

    public abstract void draw(@NotNull Canvas canvas);

    public MaskDrawer(@NotNull Path path, @NotNull Paint paint, @NotNull View view) {
        super();
        this.path = path;
        this.paint = paint;
        this.view = view;
    }

    @NotNull
    public final Path getPath() {
        return this.path;
    }

    @NotNull
    public final Paint paint;

    @NotNull
    public final Paint getPaint() {
        return this.paint;
    }

    @NotNull
    public final View view;

    @NotNull
    public final View getView() {
        return this.view;
    }
}
