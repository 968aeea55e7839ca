/*
 * Tests view-level helpers under Robolectric with native graphics at xhdpi, so bitmap pixels can
 * be read back and one dp is two pixels. The touch tests feed hand-built MotionEvents to the
 * detector from TouchDetectorFactory and compare what a recording listener saw. Other tests draw
 * circle and rounded-corner masks, convert dimensions, and check that a failing background task
 * reaches its callback. The rest toggle a bottom bar on keyboard-sized layout changes and size
 * banner indicator dots.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.mask.CircleMaskDrawer;
import app.mask.RoundCornerMaskDrawer;
import app.util.DimensionUtils;
import app.util.KeyboardVisibilityHelper;
import app.util.LoadingDialogManager;
import cn.callalin.android.core.config.CallalinConfig;
import touchgesture.AdvancedTouchDetector;
import touchgesture.GestureListener;
import touchgesture.TouchDetector;
import touchgesture.TouchDetectorFactory;
import widget2.IndicatorHelper;

/** Gesture detection, mask drawers, dimension rounding, background loading and banner indicators. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewTest {

    /**
     * Listener that records each callback as a short string, truncating move deltas to ints and
     * reducing a fling to the sign of its horizontal velocity.
     */
    static final class Recorder implements GestureListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onMove(float dx, float dy) {
            events.add("move " + (int) dx + "," + (int) dy);
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            events.add("scale");
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            events.add("fling " + (velocityX < 0 ? "left" : "right"));
        }
    }

    private static MotionEvent event(long time, int action, float x, float y) {
        // Single-pointer event with the down time fixed at 0 and no meta state.
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void dragsStartPastTheSlopAndAFastReleaseFlings() {
        Recorder recorder = new Recorder();
        // The factory is expected to return the advanced detector for this context.
        TouchDetector detector = TouchDetectorFactory.create(RuntimeEnvironment.getApplication(), recorder);
        assertTrue(detector instanceof AdvancedTouchDetector);
        detector.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 0, 0));
        // A 2-pixel move stays within the touch slop, so no drag starts and no move is reported.
        detector.onTouchEvent(event(5, MotionEvent.ACTION_MOVE, 2, 0));
        assertFalse("within the touch slop", detector.isDragging());
        // Crossing the slop starts the drag, and the first delta is measured from the down point,
        // giving 100,0.
        detector.onTouchEvent(event(10, MotionEvent.ACTION_MOVE, 100, 0));
        // Later deltas are relative to the previous event: 110 - 100 and 5 - 0 give 10,5.
        detector.onTouchEvent(event(15, MotionEvent.ACTION_MOVE, 110, 5));
        assertTrue(detector.isDragging());
        // The release adds no move callback, only the fling recorded after the two moves.
        detector.onTouchEvent(event(20, MotionEvent.ACTION_UP, 200, 5));
        assertEquals(List.of("move 100,0", "move 10,5", "fling left"), recorder.events);
        assertFalse(detector.isScaling());
    }

    /** An event of several fingers, each given as id, x, y. */
    private static MotionEvent fingers(long time, int action, float... idXY) {
        // Three floats per pointer (id, x, y); integer division ignores any leftover values.
        int n = idXY.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) idXY[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idXY[3 * i + 1];
            coords[i].y = idXY[3 * i + 2];
        }
        // Full obtain overload: pointer count, properties and coords, then zero meta and button
        // state, x and y precision 1, and zeros for device, edge flags, source and flags.
        return MotionEvent.obtain(0, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aSecondFingerTakesOverTheDragWhenTheFirstLifts() {
        Recorder recorder = new Recorder();
        TouchDetector detector = TouchDetectorFactory.create(RuntimeEnvironment.getApplication(), recorder);
        // Finger id 0 goes down at the origin, and the next move drags it 100 pixels right,
        // reporting move 100,0.
        detector.onTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        detector.onTouchEvent(fingers(10, MotionEvent.ACTION_MOVE, 0, 100, 0));
        // Finger id 1 goes down; its pointer index 1 is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT.
        detector.onTouchEvent(fingers(20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                0, 100, 0, 1, 300, 300));
        // With no index bits, this pointer-up refers to index 0, so finger id 0 lifts and id 1 is
        // left holding the drag.
        detector.onTouchEvent(fingers(30, MotionEvent.ACTION_POINTER_UP, 0, 100, 0, 1, 300, 300));
        // a new finger takes id 0 again, so the finger that took over is now the second one
        detector.onTouchEvent(fingers(40, MotionEvent.ACTION_POINTER_DOWN, 0, 50, 50, 1, 300, 300));
        // Only the tracking finger's step, 310 - 300 and 305 - 300, is expected; the new finger's
        // move from 50,50 to 60,55 is not reported.
        detector.onTouchEvent(fingers(50, MotionEvent.ACTION_MOVE, 0, 60, 55, 1, 310, 305));
        assertEquals(List.of("move 100,0", "move 10,5"), recorder.events);
    }

    @Test
    public void maskDrawersClearTheCornersAndKeepTheMiddle() {
        // Runs the same checks on both drawers: kind 0 is the circle mask and kind 1 the
        // rounded-corner mask, each drawn over a 40 by 40 red bitmap sized with updateSize(40, 40,
        // 20).
        for (int kind = 0; kind < 2; kind++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            Canvas canvas = new Canvas(bitmap);
            View view = new View(RuntimeEnvironment.getApplication());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (kind == 0) {
                CircleMaskDrawer drawer = new CircleMaskDrawer(new Path(), paint, view);
                drawer.updateSize(40, 40, 20);
                drawer.draw(canvas);
            } else {
                RoundCornerMaskDrawer drawer = new RoundCornerMaskDrawer(new Path(), paint, view);
                drawer.updateSize(40, 40, 20);
                drawer.draw(canvas);
            }
            // The top-left corner pixel must end up fully transparent, while the centre keeps its
            // opaque red.
            assertEquals("corner of drawer " + kind, 0, Color.alpha(bitmap.getPixel(0, 0)));
            assertEquals("middle of drawer " + kind, Color.RED, bitmap.getPixel(20, 20));
            // Drawing must leave no Xfermode on the paint passed in.
            assertEquals(null, paint.getXfermode());
        }
    }

    @Test
    public void dimensionsTruncateAndLoadingFailuresReachTheTask() throws Exception {
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        // At density 2, 10.3 dp is 20.6 px, truncated to 20 rather than rounded to 21.
        assertEquals(20, DimensionUtils.dipToPx(10.3f));
        // 73 px / 2 = 36.5 dp, truncated to 36.
        assertEquals(36, DimensionUtils.pxToDip(73));

        // The latch waits up to five seconds for onException to receive the exception thrown by
        // doLoading, with its message intact.
        CountDownLatch failed = new CountDownLatch(1);
        new LoadingDialogManager(null).executeTask(new LoadingDialogManager.LoadingTask() {
            @Override
            public void doLoading() throws Exception {
                throw new Exception("offline");
            }

            @Override
            public void onException(Exception e) {
                if ("offline".equals(e.getMessage())) {
                    failed.countDown();
                }
            }
        }, "");
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void bottomBarHidesWhileTheKeyboardTakesMoreThan100dp() {
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        View bottomBar = new View(RuntimeEnvironment.getApplication());
        root.addView(content);
        // Links the bottom bar's visibility to the layout of the content view.
        KeyboardVisibilityHelper.linkVisibilityToKeyboard(content, bottomBar);
        // With the root 1000 px tall, content at 700 px leaves a 300 px gap, more than the 200 px
        // that 100 dp makes at this density, so the bar is hidden.
        root.layout(0, 0, 500, 1000);
        content.layout(0, 0, 500, 700);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, bottomBar.getVisibility());
        // 900 px leaves a 100 px gap, under the threshold, so the bar should come back, but only
        // after a delay.
        content.layout(0, 0, 500, 900);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("shown only after a delay", View.GONE, bottomBar.getVisibility());
        // Advancing the main looper by 100 ms runs the delayed show.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        // The keyboard opens, closes and opens again within the delay: the bar stays hidden.
        content.layout(0, 0, 500, 700);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        content.layout(0, 0, 500, 900);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Only 50 ms pass before the keyboard returns; reopening must cancel the pending show, or
        // the later idle would make the bar visible.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        content.layout(0, 0, 500, 700);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bottomBar.getVisibility());
    }

    @Test
    public void indicatorHighlightsTheWrappedIndex() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        IndicatorHelper helper = new IndicatorHelper(container);
        // A count of 1 creates no dots.
        helper.setCount(1);
        assertEquals(0, container.getChildCount());
        helper.setCount(3);
        // Index 4 wraps modulo 3 to 1, so dot 1 is the highlighted one.
        helper.selectIndex(4, 3);
        assertEquals(3, container.getChildCount());
        // The selected dot has full alpha and is 24 px wide, while the others are at 0.5 alpha and
        // 16 px wide.
        assertEquals(1f, container.getChildAt(1).getAlpha(), 0f);
        assertEquals(24, container.getChildAt(1).getLayoutParams().width);
        assertEquals(0.5f, container.getChildAt(0).getAlpha(), 0f);
        assertEquals(16, container.getChildAt(2).getLayoutParams().width);
    }
}
