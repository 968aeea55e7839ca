/*
 * Copies rectangle coordinates between Android Rect or RectF objects and float arrays, always in
 * left, top, right, bottom order at indexes 0 to 3. Values written into a rectangle are rounded to
 * whole numbers first, for RectF as well as Rect.
 */
package app.reader.fxl;

import android.graphics.Rect;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

public final class RectConverter {

    public static final RectConverter INSTANCE = new RectConverter();

    /**
     * roundToInt rounds ties toward positive infinity, so 2.5 becomes 3 and -2.5 becomes -2; it
     * throws for NaN.
     */
    private final void setRect(Rect rect, float left, float top, float right, float bottom) {
        rect.set(MathKt.roundToInt(left), MathKt.roundToInt(top), MathKt.roundToInt(right), MathKt.roundToInt(bottom));
    }

    public final void setRectFFromArray(@NotNull RectF rect, @NotNull float[] array) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        Intrinsics.checkNotNullParameter(array, "array");
        // This call resolves to the public RectF overload of setRect, so 10.4 is stored as 10.0
        // rather than kept fractional. The array needs at least four elements.
        setRect(rect, array[0], array[1], array[2], array[3]);
    }

    public final void setRectFromArray(@NotNull Rect rect, @NotNull float[] array) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        Intrinsics.checkNotNullParameter(array, "array");
        setRect(rect, array[0], array[1], array[2], array[3]);
    }

    public final void toArray(@NotNull float[] array, @NotNull Rect rect) {
        Intrinsics.checkNotNullParameter(array, "array");
        Intrinsics.checkNotNullParameter(rect, "rect");
        // Only the first four slots are written, and the int coordinates are widened to float.
        array[0] = rect.left;
        array[1] = rect.top;
        array[2] = rect.right;
        array[3] = rect.bottom;
    }

    public final void setRect(@NotNull RectF rect, float left, float top, float right, float bottom) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        rect.set(MathKt.roundToLong(left), MathKt.roundToLong(top), MathKt.roundToLong(right), MathKt.roundToLong(bottom));
    }

    public final void toArray(@NotNull float[] array, @NotNull RectF rect) {
        Intrinsics.checkNotNullParameter(array, "array");
        Intrinsics.checkNotNullParameter(rect, "rect");
        array[0] = rect.left;
        array[1] = rect.top;
        array[2] = rect.right;
        array[3] = rect.bottom;
    }
}
