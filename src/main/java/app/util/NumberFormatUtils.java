package app.util;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

/**
 * 数字格式化工具
 */
public final class NumberFormatUtils {

    /**
     * 格式化为固定两位小数，不足补0，如：5变为5.00
     *
     * @param current 当前数字
     * @return 格式化后的字符串
     */
    @NotNull
    public static final String formatTwoDecimals(double current) {
        // Rounding is half-even, so 0.125 gives "0.12". The decimal separator follows the default
        // locale.
        return new DecimalFormat("0.00").format(current);
    }

    /**
     * 用于格式化数字，最多保留两位小数
     *
     * @param current 当前数字
     * @return 格式化后的字符串，如果整数将不显示小数点
     */
    @NotNull
    public static final String formatOptionalDecimals(double current) {
        // No integer digit is required, so 0.5 prints as ".5" and 5 prints as "5".
        return new DecimalFormat("#.##").format(current);
    }
}
