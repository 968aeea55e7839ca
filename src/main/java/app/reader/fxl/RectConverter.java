package app.reader.fxl;

import android.graphics.Rect;
import android.graphics.RectF;

import ei0.e0_2;

import hi0.d_2;

import org.jetbrains.annotations.NotNull;

public final class RectConverter {

    public static final RectConverter INSTANCE = new RectConverter();

    private final void setRect(Rect rect, float left, float top, float right, float bottom) {
        rect.set(d_2.y(left), d_2.y(top), d_2.y(right), d_2.y(bottom));
    }

    /**
     * Arrays need at least four values in the order left, top, right, bottom; shorter arrays throw
     * ArrayIndexOutOfBoundsException.
     */
    public final void setRectFFromArray(@NotNull RectF rect, @NotNull float[] array) {
        e0_2.f(rect, "rect");
        e0_2.f(array, "array");
        // This resolves to the public RectF overload, which passes each value through d_2.z.
        setRect(rect, array[0], array[1], array[2], array[3]);
    }

    public final void setRectFromArray(@NotNull Rect rect, @NotNull float[] array) {
        e0_2.f(rect, "rect");
        e0_2.f(array, "array");
        // This resolves to the private Rect overload, which passes each value through d_2.y.
        setRect(rect, array[0], array[1], array[2], array[3]);
    }

    public final void toArray(@NotNull float[] array, @NotNull Rect rect) {
        e0_2.f(array, "array");
        e0_2.f(rect, "rect");
        // Widening int to float is exact only up to a magnitude of 2^24.
        array[0] = rect.left;
        array[1] = rect.top;
        array[2] = rect.right;
        array[3] = rect.bottom;
    }

    public final void setRect(@NotNull RectF rect, float left, float top, float right, float bottom) {
        e0_2.f(rect, "rect");
        rect.set(d_2.z(left), d_2.z(top), d_2.z(right), d_2.z(bottom));
    }

    public final void toArray(@NotNull float[] array, @NotNull RectF rect) {
        e0_2.f(array, "array");
        e0_2.f(rect, "rect");
        array[0] = rect.left;
        array[1] = rect.top;
        array[2] = rect.right;
        array[3] = rect.bottom;
    }
}
