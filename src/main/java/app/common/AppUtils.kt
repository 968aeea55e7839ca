/*
 * Top-level helpers shared across the app for starting screens and external apps, formatting
 * numbers and prices, decoding option bit masks, and flattening objects or maps into key/value
 * text. Most are stateless wrappers, and the label helpers hand their work to LocalQuestionDao.
 * The navigation helpers add FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity, and
 * they catch failures to start an intent by logging them or showing a toast.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.NonNull
import area.AreaHelper
import cn.callalin.android.selectcity.Area
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.db.dao.LocalQuestionDao
import cn.selnotia.app.android.model.entity.study.VideoSpecResponse
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.http.KeyValuePair
import image.ImageLoader
import router.AdvertImageSaver
import state.LoadState
import util.DensityUtils
import util.ErrorLogger
import utils.FileIntentUtils
import util.NumberParser
import util.ToastUtils
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File
import java.io.Serializable
import java.text.DecimalFormat

/**
 * A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the flag is
 * added only in that case; any exception is logged rather than thrown.
 */
fun openAppSettings(context: Context) {
    try {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }catch (e: Exception){
        ErrorLogger.log("Exception", e)
    }
}

/**
 * 跳页
 */
fun startActivity(context: Context?, intent: Intent) {
    // A null context makes this a no-op.
    context?.run {
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }
}

fun startActivity(context: Context?, cls: Class<*>) {
    context?.let { startActivity(it, Intent(it, cls)) }
}

fun showKeyboard(view: View){
    val mgr = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    mgr.showSoftInput(view, 0)
}

fun hideKeyboard(view: View){
    val mgr = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    mgr.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Example: "48" sets bits 4 and 5 (16 + 32), giving ["A", "B"]; shift 4 maps to code 65. A parsed
 * value of 0 gives an empty list, and only bits 4 to 30 are read.
 */
fun String?.parseOptionLetters(): List<String> {
    val result = mutableListOf<String>()
    val optionLetters = NumberParser.parseInt(this, 0)
    // each set bit from 4 upward stands for an option letter starting at 'A'
    (4..30).forEach { shift ->
        if (optionLetters and (1 shl shift) != 0) {
            result.add((shift + 65 - 4).toChar().toString())
        }
    }
    return result
}

fun Int.isTargetType() = this == 5 || this == 7

fun isNotReservedType(navigatorType: Int): Boolean {
    return navigatorType != 2
            && navigatorType != 10
            && navigatorType != 3
            && navigatorType != 6
            && navigatorType != 4
            && navigatorType != 5
            && navigatorType != 14
            && navigatorType != 16
}

fun Long.hasLabelQuestions(): Boolean {
    return LocalQuestionDao.hasQuestions(this)
}

fun Long.getLabelQuestionCount(): Int {
    return LocalQuestionDao.queryQuestionCount(this)
}

fun Long.getLabelName(): String {
    return LocalQuestionDao.queryName(this)
}

/**
 * The reified type lets the caller omit the class argument; T::class.java is the key the adapter
 * registers the binder under.
 */
inline fun <reified T> MultiTypeAdapter.registerBinder(@NonNull binder: ItemViewBinder<T, *>) {
    register(T::class.java, binder)
}

fun Long.createLabelBundle(): Bundle {
    return Bundle().also {
        it.putLong("label_id", this)
    }
}

/**
 * An empty or null url still calls the loader with "" so the view shows the translucent color
 * instead of keeping an old image.
 */
fun ImageView.loadCircleImageWithDefault(url: String?) {
    if (url.isNullOrEmpty()) {
        ImageLoader.load(this, "", R.color.translucent)
    } else {
        ImageLoader.load(this, url, R.drawable.selnotia__default_pic, R.drawable.selnotia__default_pic, null)
    }
}

/**
 * Returns null instead of throwing when the receiver is null or not a T.
 */
inline fun <reified T> Any?.cast(): T? {
    return this as? T
}

// U+FFFC is the object replacement character
fun isObjectPlaceholder(string: CharSequence): Boolean {
    return string == "\ufffc"
}

/**
 * The target url is encoded so that it travels as a single redirectUrl query value.
 */
fun openLoginUrl(url: String) {
    AdvertImageSaver.openUrl("http://core.nav.example/checkLogin?from=app&redirectUrl=${Uri.encode(url)}")
}

/**
 * A null number formats as 0.0, which "#.#" prints as "0".
 */
fun formatFloat(number: Float?, pattern: String = "#.#"): String = formatDouble(number?.toDouble() ?: 0.0, pattern)

fun formatDouble(number: Double?, pattern: String = "#.#"): String = DecimalFormat(pattern).format(number ?: 0.0)

/**
 * Example: 12345 becomes 1.2345, which "#.#" prints as "1.2万"; 9999 stays "9999", and 12.7 is
 * truncated to "12".
 */
fun Number.decimalFormatWithW(): String =
    if (toFloat() >= 10000) "${formatFloat(toFloat() / 10000)}万"
    else toInt().toString()

fun String.toPriceFormat(context: Context): SpannableStringBuilder = StyledTextBuilder().apply {
    appendSize("¥ ", 12)
    appendFont(this@toPriceFormat, context, R.font.selnotia__din_condensed_bold)
}

/**
 * Gives 0.0 when either operand is null or the divider is zero, so callers never get Infinity or
 * NaN from a zero divider; 1.safeDivide(4) is 0.25.
 */
fun Number?.safeDivide(divider: Number?): Double {
    return when {
        this == null || divider == null -> 0.0
        divider.toDouble() == 0.0 -> 0.0
        else -> toDouble() / divider.toDouble()
    }
}

fun Boolean?.orDefault(defaultValue: Boolean = false) = this ?: defaultValue

/**
 * Uses the application context, so NEW_TASK is always needed; when no app can handle the market
 * intent, the user sees a toast.
 */
fun openAppMarket(){

    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id="+ArchApp.getApp().packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ArchApp.getApp().startActivity(intent)
    } catch (t: Exception) {
        //缺省处理
        ErrorLogger.log("默认替换", t)
        ToastUtils.show("当前手机不支持应用市场！")
    }
}

fun openCustomH5(url: String){
    AdvertImageSaver.openUrl("https://study.nav.example/customH5?url=${Uri.encode(url)}")
}
fun openRankReport(labelId: Long){
    AdvertImageSaver.openUrl("https://study.nav.example/exercise/rankReport?labelId=$labelId")
}

/**
 * A null quality is treated as "high". If no entry matches, the first entry is returned; a null or
 * empty list returns null.
 */
fun selectVideoSpec(list: List<VideoSpecResponse>?, quality: String? = "high"): VideoSpecResponse? =
    list?.takeIf { it.isNotEmpty() }
        ?.let { it.find { it2 -> it2.quality == (quality ?: "high") } ?: it.first() }

/**
 * Entries with null values are skipped and values are stored as their toString. If the JSON form
 * is not a JSONObject, the list is empty.
 */
fun Serializable.toKeyValuePairList(): List<KeyValuePair> {
    val result = mutableListOf<KeyValuePair>()
    val jsonObject = JSON.toJSON(this).cast<JSONObject>()
    jsonObject?.entries?.forEach { (key, value) ->
        value?.let { result.add(KeyValuePair(key.toString(), value.toString())) }
    }
    return result
}

/**
 * Each level's name is prepended with no separator, so district, city and province read "province
 * city district" joined together. The do-while always includes the receiver itself, and the loop
 * stops before prepending the area whose code is "000000".
 */
fun Area.getAreaFullName(): String {
    return buildString {
        var current = this@getAreaFullName
        do {
            insert(0, current.fullAreaName)
            current = AreaHelper.getParentArea(current.areaCode)
        } while (current.areaCode != "000000")
    }
}

/**
 * ActivityNotFoundException means no app handles the mime type and is shown to the user; any other
 * failure is only logged.
 */
fun openFile(context: Context, file: File, mimeType: String) {
    runCatching {
        val intent = Intent(Intent.ACTION_VIEW)
        FileIntentUtils.setFileData(context, intent, mimeType, file, false)
        startActivity(context, intent)
    }.getOrElse {
        if (it is ActivityNotFoundException) {
            ToastUtils.show("未找到可打开该文件的应用")
        } else {
            ErrorLogger.log("Exception", it)
        }
    }
}

fun showNetworkError(state: LoadState) {
    // Only server errors with codes of 20000 or higher show the server's own message; every other
    // state shows the generic network error.
    if (state is LoadState.ServerErrorState && state.code() >= 20000) {
        ToastUtils.show(state.message())
    } else {
        ToastUtils.show(R.string.selnotia__net_error)
    }
}

/**
 * Null values are dropped and the rest go in as raw toString without URL encoding, so {"a": 1,
 * "b": null} gives "a=1".
 */
fun Map<String, Any?>.toQueryParam(): String {
    return filterValues { it != null }
        .map { (key, value) -> "${key}=${value}" }
        .joinToString("&")
}

fun Number.dp2px(): Int = DensityUtils.dp2px(this.toFloat())
