/*
 * Reads and adjusts the brightness of the current window as a fraction from 0 to 1; the View
 * overloads find the hosting Activity and delegate to the Activity overloads. When the window has
 * no own value (screenBrightness outside 0..1, such as a negative default), the value falls back
 * to the system brightness setting divided by 255. Adjustments change only the window's layout
 * attributes, never the system setting.
 */
package brightness;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

import util.ActivityUtils;

public final class BrightnessHelper {

    /**
     * Shared instance; the View overload of adjustBrightness delegates through it.
     */
    public static final BrightnessHelper instance = new BrightnessHelper();

    public final void adjustBrightness(@NotNull View view, float augend) {
        Intrinsics.checkNotNullParameter(view, "view");
        Activity activity = ActivityUtils.findActivity(view);
        // Nothing happens when no Activity can be found from the view.
        if (activity != null) {
            instance.adjustBrightness(activity, augend);
        }
    }

    /**
     * 更改当前窗口的亮度
     *
     * @param augend 要增加的亮度值，
     *               例如：设备当前的亮度值为125/255， augend=50，那么新的屏幕亮度为: 175/255；
     *               如：设备当前的亮度值为225/255， augend=50，那么新的屏幕亮度为: 255/255
     */
    public final void adjustBrightness(@NotNull Activity activity, float augend) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A finishing activity is left untouched.
        if (activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        WindowManager.LayoutParams attributes = window.getAttributes();
        float brightness = attributes.screenBrightness;
        if (brightness < 0 || brightness > 1) {
            ContentResolver contentResolver = activity.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "activity.contentResolver");
            brightness = (float) getSystemBrightness(contentResolver) / 255;
        }
        // 0.05：最低亮度为0.05左右
        attributes.screenBrightness = RangesKt.coerceAtLeast(RangesKt.coerceAtMost(brightness + (augend / 255), 1f), 0.05f);
        window.setAttributes(attributes);
    }

    /**
     * @return 当前窗口的亮度值
     */
    public final float getBrightness(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Activity activity = ActivityUtils.findActivity(view);
        if (activity != null) {
            return getBrightness(activity);
        }
        // 0 is returned when no Activity can be found from the view.
        return 0;
    }

    /**
     * @return 当前窗口的亮度值
     */
    public final float getBrightness(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A finishing activity reports 0 rather than reading its window.
        if (activity.isFinishing()) {
            return 0;
        }
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        float brightness = window.getAttributes().screenBrightness;
        if (brightness < 0 || brightness > 1) {
            ContentResolver contentResolver = activity.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "activity.contentResolver");
            brightness = (float) getSystemBrightness(contentResolver) / 255;
        }
        return brightness;
    }

    /**
     * Uses 120 both when the setting is missing and when it is zero or negative, so the fallback
     * fraction is always above 0 (for example 120/255 ≈ 0.47).
     */
    private final int getSystemBrightness(ContentResolver resolver) {
        int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        if (brightness <= 0) {
            brightness = 120;
        }
        return brightness;
    }
}
