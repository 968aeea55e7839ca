/*
 * Renders question and material content into a detached share card and shows it as an image
 * preview. Each build function inflates the same share layout and fills a MultiTypeAdapter list
 * with text, option and divider items. It attaches that list to rvQuestionInfo and passes the
 * layout root to shareViewAsImage. That function sizes and lays out the detached view, then turns
 * it into a bitmap after a delay and opens SharePreviewDialog with the default share listener. The
 * two margin helpers supply the leftMargin values given to the question and option items.
 */
@file:JvmName("ShareHelper")

package app.common

import app.common.QuestionUtilsKt.getTypeLabel
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.answer.item.QuestionOptionsBinder
import app.answer.item.QuestionOptionsItem
import app.answer.item.QuestionTextBinder
import app.answer.item.QuestionTextItem
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaShareQuestionBinding
import cn.selnotia.app.android.model.entity.answer.BlockedContent
import cn.selnotia.app.android.model.entity.answer.MaterialData
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import divider.DividerBinder
import divider.DividerItem
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import util.DensityUtils
import util.ErrorLogger
import util.ToastUtils

/**
 * Measures and lays out a view that has no parent window, then captures it; the width is fixed and
 * the height follows the content.
 */
fun shareViewAsImage(view: View) {
    // Width is EXACTLY dp2px(375f) while height is UNSPECIFIED with size 0, so the measured height
    // is whatever the content asks for and a long question yields a taller image instead of a
    // cropped one.
    view.measure(
        View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(375f), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    // Laying out at the origin with the measured size gives the detached view real bounds; without
    // this call its width and height stay 0 and nothing would be drawn.
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)

    // The capture runs in a Runnable posted through ToastUtils.postDelayed with a delay of 50, not
    // directly after layout.
    ToastUtils.postDelayed(Runnable {
        ErrorLogger.log("onShare", "toBitmap")
        // toBitmap gets the same width used for measuring; if it yields null, no dialog is shown
        // and the share ends without notice.
        view.toBitmap(DensityUtils.dp2px(375f))?.also { bitmap ->
            SharePreviewDialog(
                context = view.context,
                bitmap = bitmap,
                listener = SharePreviewDialog.DefaultShareChannelListener()
            ).show()
        }
    }, 50)
}

/**
 * 构建问题分享预览
 */
fun buildQuestionPreview(
    context: Context,
    model: AnswerViewModel?,
    question: SimpleQuestionData
) {
    // Inflated without a parent, so the root stays detached and gets its size only from
    // shareViewAsImage.
    val viewBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))

    val items = Items()
    val adapter = MultiTypeAdapter(items)
    // Each item class added below is registered first, since MultiTypeAdapter picks a binder by
    // the item's class.
    adapter.register(QuestionTextItem::class.java, QuestionTextBinder())
    // The options binder gets the optional view model and null as its second argument.
    adapter.register(QuestionOptionsItem::class.java, QuestionOptionsBinder(model, null))

    items.add(
        QuestionTextItem(
            getTypeLabel(question),
            question.question.content,
            question.question.isHtml(),
            leftMargin = getQuestionMargin()
        )
    )
    // Copies question.options into a new ArrayList of BlockedContent; an empty options list gives
    // an options item with no rows.
    val options = ArrayList<BlockedContent>()
    for (option in question.options) {
        options.add(option)
    }
    // The answer and the true flag go to the item as given; this row uses getOptionMargin rather
    // than the question margin.
    items.add(
        QuestionOptionsItem(
            question.code,
            question.style,
            options,
            question.answer,
            true,
            leftMargin = getOptionMargin()
        )
    )
    // RecyclerView lays out no rows without a layout manager, so this must be set before the root
    // is measured, or the captured image would hold no content.
    viewBinding.rvQuestionInfo.apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    shareViewAsImage(viewBinding.root)
}

/**
 * 构建材料分享预览
 */
fun buildMaterialPreview(
    context: Context,
    material: MaterialData?,
    question: SimpleQuestionData?
) {
    val viewBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))

    val items = Items()
    val adapter = MultiTypeAdapter(items)
    adapter.register(DividerItem::class.java, DividerBinder())
    adapter.register(QuestionTextItem::class.java, QuestionTextBinder())

    // One margin value is shared by both text items so the material and question text line up.
    val leftMargin = getQuestionMargin()
    // A null material adds no item, and the card then starts with the dividers.
    material?.also {
        items.add(
            QuestionTextItem(
                label = null,
                content = material.content,
                isHtml = true,
                imgLimitWidth = 240,
                leftMargin = leftMargin
            )
        )
    }

    // Both dividers are added whatever material and question are, so with both null the image
    // shows only the dividers.
    items.add(DividerItem(0, 10))
    items.add(DividerItem(Color.parseColor("#F3F6Fa"), 10))
    // A null question adds nothing either; unlike buildQuestionPreview, no type label and no
    // options are shown here.
    question?.also {
        items.add(
            QuestionTextItem(
                label = null,
                content = question.question.content,
                leftMargin = leftMargin,
                isHtml = question.question.isHtml()
            )
        )
    }
    viewBinding.rvQuestionInfo.apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }
    shareViewAsImage(viewBinding.root)
}

/**
 * 构建带材料的题目分享预览
 */
fun buildMaterialQuestionPreview(
    context: Context,
    model: AnswerViewModel?,
    question: SimpleQuestionData
) {
    val viewBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))

    val items = Items()
    val adapter = MultiTypeAdapter(items)
    adapter.register(QuestionTextItem::class.java, QuestionTextBinder())
    adapter.register(DividerItem::class.java, DividerBinder())
    adapter.register(QuestionOptionsItem::class.java, QuestionOptionsBinder(model, null))

    val leftMargin = getQuestionMargin()
    // Only the first material is shown, labelled "资料"; an empty materials list adds no material
    // row, while the dividers and the question still follow.
    question.materials.getOrNull(0)?.also {
        items.add(
            QuestionTextItem(
                label = "资料",
                content = it.content,
                isHtml = true,
                imgLimitWidth = 240,
                leftMargin = leftMargin,
            )
        )
    }

    // The first divider gets -1 as its color argument and the second a parsed color, each with 10
    // as the second argument.
    items.add(DividerItem(-1, 10))
    items.add(DividerItem(Color.parseColor("#F3F6Fa"), 10))
    items.add(
        QuestionTextItem(
            getTypeLabel(question),
            question.question.content,
            question.question.isHtml(),
            leftMargin = leftMargin
        )
    )
    val options = ArrayList<BlockedContent>()
    for (option in question.options) {
        options.add(option)
    }
    // Built the same way as in buildQuestionPreview, with the option margin instead of the shared
    // text margin.
    items.add(
        QuestionOptionsItem(
            question.code,
            question.style,
            options,
            question.answer,
            true,
            leftMargin = getOptionMargin()
        )
    )
    viewBinding.rvQuestionInfo.apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }
    shareViewAsImage(viewBinding.root)
}

/**
 * 构建题目分享预览
 */
fun buildQuestionOnlyPreview(
    context: Context,
    question: SimpleQuestionData
) {
    // Uses the same layout, but only the question text, with its type label, goes into the list:
    // no options and no material.
    val viewBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))

    val items = Items()
    val adapter = MultiTypeAdapter(items)
    adapter.register(QuestionTextItem::class.java, QuestionTextBinder())
    items.add(
        QuestionTextItem(
            getTypeLabel(question),
            question.question.content,
            question.question.isHtml(),
            leftMargin = getQuestionMargin()
        )
    )
    viewBinding.rvQuestionInfo.apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    shareViewAsImage(viewBinding.root)
}

/**
 * Recomputed on each call through dpToPx(295); used as leftMargin by every question and material
 * text item.
 */
fun getQuestionMargin(): Int = dpToPx(295)

/**
 * Recomputed on each call through dpToPx(267); used only by the options items.
 */
fun getOptionMargin(): Int = dpToPx(267)
