package html

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns HTML into styled text laid out for a view of the given width.
 */
object HtmlParser {

    /**
     * [compact] drops the blank lines Android puts between block elements; trailing line
     * breaks are always removed.
     */
    @JvmStatic
    fun fromHtml(
        source: String,
        imageGetter: ImageGetter,
        tagHandler: TagHandler,
        width: Int,
        textSize: Int,
        compact: Boolean
    ): Spanned {
        imageGetter.maxWidth = width
        val flags = if (compact) HtmlCompat.FROM_HTML_MODE_COMPACT else HtmlCompat.FROM_HTML_MODE_LEGACY
        val builder = SpannableStringBuilder(HtmlCompat.fromHtml(source, flags, imageGetter, tagHandler))
        var end = builder.length
        while (end > 0 && builder[end - 1] == '\n') {
            end--
        }
        builder.delete(end, builder.length)
        return builder
    }
}
