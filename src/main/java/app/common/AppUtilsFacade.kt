/*
 * Each member but getQuestionType forwards to a top-level function or extension in app.common.
 * @JvmStatic exposes the members as static methods to Java callers.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.widget.ImageView
import cn.selnotia.app.android.model.entity.study.VideoSpecResponse
import java.io.File

/**
 * The helpers of AppUtils.kt under the names its callers use: `AppUtils.x(...)`.
 */
object AppUtils {
    @JvmStatic
    fun startActivity(context: Context?, intent: Intent) = app.common.startActivity(context, intent)

    /**
     * Identical to startActivity and calls the same function.
     */
    @JvmStatic
    fun startActivity2(context: Context?, intent: Intent) = app.common.startActivity(context, intent)

    @JvmStatic
    fun getLabelName(labelId: Long): String = labelId.getLabelName()

    @JvmStatic
    fun getLabelQuestionCount(labelId: Long): Int = labelId.getLabelQuestionCount()

    @JvmStatic
    fun formatFloat(number: Float?, pattern: String = "#.#"): String = app.common.formatFloat(number, pattern)

    @JvmStatic
    fun formatWithWan(number: Number): String = number.decimalFormatWithW()

    @JvmStatic
    fun dp2px(dp: Number): Int = dp.dp2px()

    /**
     * Either argument may be null; the handling of null and zero is left to the safeDivide
     * extension.
     */
    @JvmStatic
    fun safeDivide(number: Number?, divider: Number?): Double = number.safeDivide(divider)

    @JvmStatic
    fun openCustomH5(url: String) = app.common.openCustomH5(url)

    @JvmStatic
    fun openFile(context: Context, file: File, mimeType: String) = app.common.openFile(context, file, mimeType)

    /**
     * Kotlin callers that omit quality get "high". A null list is passed through unchanged to
     * selectVideoSpec.
     */
    @JvmStatic
    fun selectVideoSpec(list: List<VideoSpecResponse>?, quality: String? = "high"): VideoSpecResponse? =
        app.common.selectVideoSpec(list, quality)

    @JvmStatic
    fun getBooleanOrDefault(value: Boolean?, defaultValue: Boolean): Boolean = value.orDefault(defaultValue)

    @JvmStatic
    fun loadCircleImage(imageView: ImageView, url: String?) = imageView.loadCircleImageWithDefault(url)

    /** The question type of a label: 1 for 申论 (label 5001), 0 for the others (行测). */
    @JvmStatic
    fun getQuestionType(labelId: Long): Int = if (labelId == 5001L) 1 else 0

    @JvmStatic
    fun formatPrice(price: String, context: Context): SpannableStringBuilder = price.toPriceFormat(context)
}
