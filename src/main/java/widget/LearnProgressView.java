/*
 * Draws a horizontal bar whose filled part covers progress percent of the view's width, over a
 * full-width track, both rounded by the style's corner radius. setProgress clamps the value and
 * either jumps to it or animates from the value drawn now. Nothing is drawn until a style is set.
 */
package widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A horizontal learning-progress bar (0 to 100) drawn in the colours of a {@link ProgressStyle}.
 */
public class LearnProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    @Nullable
    private ProgressStyle progressStyle;
    /**
     * A float, so animation frames between whole percents draw smoothly; getProgress rounds it.
     */
    private float progress;
    @Nullable
    private ValueAnimator animator;

    public LearnProgressView(Context context) {
        this(context, null);
    }

    public LearnProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressStyle(@Nullable ProgressStyle progressStyle) {
        this.progressStyle = progressStyle;
        invalidate();
    }

    /**
     * Values above 100 draw a full bar, below 0 an empty one.
     */
    public void setProgress(int progress, boolean animate) {
        float target = Math.max(0, Math.min(100, progress));
        // A running animation is cancelled first so its late frames cannot overwrite the new
        // value.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animate) {
            // Starts from the value drawn now, so a call made mid-animation continues from where
            // the bar is.
            animator = ValueAnimator.ofFloat(this.progress, target);
            animator.addUpdateListener(animation -> {
                this.progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            this.progress = target;
            invalidate();
        }
    }

    /**
     * During an animation this is the current frame's value, not the target.
     */
    public int getProgress() {
        return Math.round(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ProgressStyle style = progressStyle;
        if (style == null) {
            return;
        }
        float radius = style.getCornerRadius();
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(style.getTrackColor());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Example: a width of 200 and progress 35 give a filled part 70 wide; at 0 the filled part
        // has no width.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(style.getBarColor());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
