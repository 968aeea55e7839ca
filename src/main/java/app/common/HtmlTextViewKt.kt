/*
 * Extension functions that render HTML into a TextView through HtmlParser, differing in where the
 * layout width comes from: the current measured width, the width after the next layout, the width
 * inside a posted task, or a width the caller passes. Every HTML variant installs
 * HtmlMovementMethod before setting text. appendCorrection instead marks correction results on
 * plain text: keywords turn red and scoring words get an underline. Each scoring word's last
 * character is also duplicated so a score tip or icon span can sit on it, and all other ranges
 * shift to stay aligned.
 */
package app.common

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.widget.ColoredUnderlineSpan
import html.HtmlParser
import html.ImageGetter
import html.TagHandler
import movement.HtmlMovementMethod
import util.ErrorLogger
import util.ToastUtils
import widget2.ScoringWordSpan
import widget2.TipsSpan

/**
 * 用于增量式append html，已完成布局时直接解析，否则在layout后解析
 */
fun TextView.appendHtml(
    source: String,
    tagHandlerCallback: TagHandler.Callback? = null,
    leniently: Boolean = false,
    sb: SpannableStringBuilder? = null
) {
    movementMethod = HtmlMovementMethod.getInstance()
    // The measured width is current only when the view has been laid out and no new layout is
    // pending; otherwise parsing waits for HtmlLayoutListener, which follows this same path after
    // layout.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        val contentWidth = measuredWidth
        val spending = HtmlParser.fromHtml(
            source, ImageGetter(this),
            TagHandler(tagHandlerCallback), contentWidth, textSize.toInt(), leniently
        )
        ToastUtils.post {
            // A shared builder is mutated in place, so repeated calls with the same sb accumulate
            // content one after another.
            sb?.run {
                append(spending)
                text = this
            } ?: run {
                text = spending
            }
        }
    } else {
        addOnLayoutChangeListener(
            HtmlLayoutListener(
                this,
                source,
                tagHandlerCallback,
                leniently,
                sb
            )
        )
    }
}

/**
 * 在post中解析html，sb追加在html之后
 */
fun TextView.setHtmlAppendSpanBuilder(
    source: String,
    tagHandlerCallback: TagHandler.Callback? = null,
    leniently: Boolean = false,
    sb: SpannableStringBuilder? = null
) {
    movementMethod = HtmlMovementMethod.getInstance()
    // Running inside post reads measuredWidth only when the queued task runs, not at call time; if
    // the view is still unmeasured by then, the width is zero.
    post {
        val contentWidth = measuredWidth
        ErrorLogger.log("TextView", "fromHtml measuredWidth: $contentWidth")
        val spending = HtmlParser.fromHtml(source, ImageGetter(this),
            TagHandler(tagHandlerCallback), contentWidth, textSize.toInt(),
            leniently)
        sb?.run {
            // A new builder is created each time, so the HTML comes first, sb follows it, and sb
            // itself is not modified.
            text = SpannableStringBuilder(spending).append(this)
        } ?: run {
            text = SpannableStringBuilder(spending)
        }
    }

}

/**
 * 在layout后设置，不添加layout事件
 */
fun TextView.setHtml(
    source: String,
    tagHandlerCallback: TagHandler.Callback? = null,
    isRemoveTopSpace: Boolean = false,
    screenWidth: Int,
    builder: SpannableStringBuilder? = null
) {
    movementMethod = HtmlMovementMethod.getInstance()
    // Parsing happens synchronously with the caller's width, so this works before layout, unlike
    // the functions above.
    val contentWidth = screenWidth
    val spending = HtmlParser.fromHtml(
        source, ImageGetter(this),
        TagHandler(tagHandlerCallback), contentWidth, textSize.toInt(), isRemoveTopSpace
    )
    // Unlike setHtmlAppendSpanBuilder, here the HTML is appended to the end of builder, which is
    // mutated.
    builder?.run {
        append(spending)
        text = builder
    } ?: run {
        text = spending
    }
}


fun TextView.appendCorrection(
    source: String,
    keyWords: MutableList<CorrectionDetailEntity.KeyWord>?,
    wordScores: MutableList<CorrectionDetailEntity.ScoringWord>?,
    tipsTotalWidth: Float
) {
    // Runs once, just before the next draw and after measurement, so measuredWidth is valid for
    // TipsSpan.
    OneShotPreDrawListener.add(this) {
        val spannable = SpannableStringBuilder(source)
        val width = measuredWidth
        // Extra offsets and lengths are reset so that a repeated call on the same lists starts
        // again from the unshifted source positions; sorting puts both lists in ascending offset
        // order.
        keyWords?.let {
            if (it.size > 1) {
                it.sortWith(KeyWordOffsetComparator())
            }
            it.forEach { keyWord ->
                keyWord.extraOffset = 0
                keyWord.extraLength = 0
            }
        }
        wordScores?.let {
            if (it.size > 1) {
                it.sortWith(ScoringWordOffsetComparator())
            }
            it.forEach { _wordScore ->
                _wordScore.extraOffset = 0
                _wordScore.extraLength = 0
            }
        }
        // 复制每个划线词的最后一个字符，留出放置分值提示的位置
        wordScores?.forEach { _wordScore ->
            val pos =
                (_wordScore.offset + _wordScore.extraOffset + _wordScore.length + _wordScore.extraLength) - 1
            spannable.insert(pos, spannable[pos].toString())
            _wordScore.extraLength += 1
            // 其他关键词，后移
            keyWords?.forEach { keyWord ->
                if ((keyWord.offset + keyWord.extraOffset) >= pos) {
                    keyWord.extraOffset += 1
                } else if ((keyWord.offset + keyWord.extraOffset + keyWord.length + keyWord.extraLength) > pos) {
                    keyWord.extraLength += 1
                }
            }
            // 其他划线划线，后移
            wordScores.forEach { wordScore ->
                if (wordScore != _wordScore) {
                    if ((wordScore.offset + wordScore.extraOffset) >= pos) {
                        wordScore.extraOffset += 1
                    } else if ((wordScore.offset + wordScore.extraOffset + wordScore.length + wordScore.extraLength) > pos) {
                        wordScore.extraLength += 1
                    }
                }
            }
        }
        // Each red span covers the shifted range, including any duplicated characters inside it.
        keyWords?.forEach { keyWord ->
            // 关键词标红
            spannable.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(
                        ArchApp.getApp().resources, R.color.selnotia__red, null
                    )
                ), keyWord.offset + keyWord.extraOffset,
                keyWord.offset + keyWord.extraOffset + keyWord.length + keyWord.extraLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        wordScores?.forEach { wordScore ->
            // 下划线 分值
            spannable.setSpan(
                ColoredUnderlineSpan(
                    ResourcesCompat.getColor(
                        ArchApp.getApp().resources,
                        R.color.selnotia__red, null
                    )
                ),
                wordScore.offset + wordScore.extraOffset,
                wordScore.offset + wordScore.extraOffset + wordScore.length + wordScore.extraLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 分值提示
            if (wordScore.scorePoint == null) {
                // Without a scorePoint, the score text goes on a TipsSpan over the first of the
                // two copies of the last character, for example range [2, 3) when the word covers
                // [1, 4) in "abccdef".
                val scoreText =
                    AppUtils.formatFloat(wordScore.score) + "分"
                val c =
                    TipsSpan(scoreText, fontSize = tipsTotalWidth, width = width)
                spannable.setSpan(
                    c,
                    wordScore.offset + wordScore.extraOffset + wordScore.length + wordScore.extraLength - 2,
                    wordScore.offset + wordScore.extraOffset + wordScore.length + wordScore.extraLength - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // With a scorePoint, an icon sized 18 by 14 dp goes into a ScoringWordSpan on the
                // final copy. The movement method then switches to ScoringWordSpan.clickMovement.
                val tipsDrawable =
                    ContextCompat.getDrawable(context, R.drawable.selnotia__correction_icon)
                tipsDrawable?.setBounds(
                    0, 0,
                    AppUtils.dp2px(18), AppUtils.dp2px(14)
                )
                spannable.setSpan(
                    ScoringWordSpan(wordScore, tipsDrawable),
                    wordScore.offset + wordScore.extraOffset + wordScore.length + wordScore.extraLength - 1,
                    wordScore.offset + wordScore.extraOffset + wordScore.length + wordScore.extraLength,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                movementMethod = ScoringWordSpan.clickMovement
            }

        }
        // The text is set once, after all spans are placed, so none of the insertions above touch
        // the text already on screen.
        text = spannable
    }
}
