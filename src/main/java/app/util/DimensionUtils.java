package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.DimenRes;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * 类描述:把数值转换成dp,px/sp的转换
 */
public class DimensionUtils {

    /**
     * dip　转换成px
     *
     * @param dip dp值
     * @return 像素值
     */
    public static int dipToPx(float dip) {
        // Metrics come from CallalinConfig's context, not from any caller's context.
        Resources r = CallalinConfig.getContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        // The cast truncates instead of rounding. At density 2, 10.5dp gives 21px; at density 1.5,
        // 0.3dp gives 0 (0.45 is dropped).
        return (int) px;
    }

    /**
     * sp 转px
     *
     * @param sp sp值
     * @return 像素值
     */
    public static int spToPx(float sp) {
        Resources r = CallalinConfig.getContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // The size follows the user's font scale as well as the density, and the cast drops the
        // fraction in the same way.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
        return (int) px;
    }




    /**
     * px转化为sp
     *
     * @param px 像素值
     * @return sp值
     */
    public static int pxToSp(int px) {
        Resources r = CallalinConfig.getContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // This reverses spToPx. At scaledDensity 3.0, 45px and 46px both give 15.
        return (int) (px / metrics.scaledDensity);
    }

    /**
     * 获取组件尺寸
     *
     * @param resId 组件尺寸Id
     * @return 组件尺寸
     */
    public static int getDimenPixelSize(@DimenRes int resId) {
        // This rounds, and a non-zero dimension is kept at 1px or more, unlike the cast-based
        // conversions here.
        return CallalinConfig.getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * px转换成dp
     *
     * @param pxValue 像素值
     * @return dp值
     */
    public static int pxToDip(int pxValue) {
        Resources r = CallalinConfig.getContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // At density 2.75, 100px is 36.36 and is returned as 36.
        float dpValue = pxValue / metrics.density;
        return (int) dpValue;
    }

}
