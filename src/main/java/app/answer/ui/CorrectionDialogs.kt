/*
 * Builds the smart-correction dialogs and runs the prerogative check that comes before a
 * correction. The help, score-point-source and scoring-word dialogs each build a list of header
 * and body items with buildHeaderItem and buildBodyItem, then hand the list to a SectionDialog.
 * requestCorrectionPrerogative checks login and then asks PrerogativeLoader for the prerogative.
 * On a loader error it fetches the remaining exam or daily count on ThreadPool and passes that
 * count to the CorrectionCallback.
 */
package app.answer.ui

import android.content.Context
import android.content.ContextWrapper
import androidx.core.content.ContextCompat
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import app.common.AccountHelper
import app.common.AppUtils
import prerogative.PrerogativeErrorListener
import prerogative.PrerogativeListener
import prerogative.PrerogativeLoader
import livedata.DataResult
import dialog.BaseDialog
import dialog.SectionDialog
import util.ToastUtils
import header.CourseHeaderModel
import locator.ServiceLocator

object CorrectionDialogs {
/**
 * 智能批改提示弹框
 * @param context 上下文
 */
fun showSmartCorrectionTip(context: Context) {
    // Back presses and outside taps are both disabled, so the user has to acknowledge with the
    // button.
    BaseDialog.Builder(context)
        .setTitle("温馨提示")
        .setMessage("本题的智能批改算法已经优化升级，请以最新的批改结果为准！")
        .setPositiveButton("我知道了")
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .show()
}

fun showSubmitConfirm(context: Context, times: Int, isExam: Boolean, submitListener: PageCancelListener) {
    // isExam selects the prefix. For example, times = 3 and isExam = false give
    // "今日的剩余智能批改次数为3，请确定是否继续提交批改？".
    val prompt = (if (isExam) "您目前剩余的整卷批改次数为" else "今日的剩余智能批改次数为") +
            "$times，请确定是否继续提交批改？"
    BaseDialog.Builder(context)
        .setTitle("温馨提示")
        .setMessage(prompt)
        .setPositiveButton("立即提交"
        ) { _, _ ->
            submitListener.onPageChanged(times)
        }
        .setNegativeButton("稍后再说"
        ) { _, _ ->
            submitListener.cancel()
        }
        .setCanceledOnTouchOutside(false)
        .show()
}


/**
 * 构件 header item
 */
fun buildHeaderItem(context: Context, text: CharSequence): CourseHeaderModel {
    // Header rows use the secondary text colour at 16f and are limited to one line.
    return CourseHeaderModel(
        ContextCompat.getColor(context, R.color.selnotia__text_color_secondary),
        16f,
        text,
        maxLines = 1
    )
}

/**
 * 批改原理item
 */
fun buildBodyItem(
    context: Context,
    text: CharSequence,
    isBody: Boolean = false
): CourseHeaderModel {
    // Body rows use the main black colour at 14f. Their padding is 10 dp on top and 24 dp below,
    // converted to pixels by dp2px.
    return CourseHeaderModel(
        ContextCompat.getColor(context, R.color.selnotia__main_black),
        14f,
        text,
        paddingTop = AppUtils.dp2px(10),
        paddingBottom = AppUtils.dp2px(24),
        isBody = isBody
    )
}

fun requestCorrectionPrerogative(isExam: Boolean, callback: CorrectionCallback? = null) {
    // A logged-out user gets onNotAllowed first, then a quiet login prompt, and the loader is
    // never called.
    if (!AccountHelper.isLoggedIn()) {
        callback?.onNotAllowed()
        AccountHelper.requireLoginQuiet("智能批改判定", null)
        return
    }
    // 优先使用当前页面，取不到时退回应用 Context
    val activityContext: ContextWrapper = CallalinConfig.h() ?: CallalinConfig.getContext()
    PrerogativeLoader.load(
        activityContext,
        100,
        100L,
        object : PrerogativeListener {
            // With a null callback, a granted prerogative is dropped without any effect.
            override fun onPrerogative(info: PrerogativeEntity) {
                if (callback != null) {
                    callback.onPrerogativeGranted(info)
                }
            }
        },
        errorListener = object : PrerogativeErrorListener {
            override fun onError(
                fromType: Int,
                prerogativeId: Long,
                info: PrerogativeEntity
            ) {
                // The loader answers on the main thread; the count is fetched off it.
                ThreadPool.execute {
                    // The exam flag chooses the whole-paper count or the daily count, which
                    // matches the two prompts in showSubmitConfirm. runCatching turns a thrown
                    // failure into an unsuccessful result.
                    val days = DataResult.runCatching {
                        if (isExam)
                            ServiceLocator.get(CorrectionViewModel.DataProvider::class.java).correctionExamTimes
                        else
                            ServiceLocator.get(CorrectionViewModel.DataProvider::class.java).correctionTimes
                    }
                    // On success the value goes to onTimesLoaded and may be null, because the
                    // parameter is Int?. On failure only the network-error toast appears and the
                    // callback is not told.
                    if (days.isSuccess) {
                        if (callback != null) {
                            callback.onTimesLoaded(days.data)
                        }
                    } else {
                        ToastUtils.showToast(R.string.selnotia__net_error)
                    }
                }
            }
        }
    )
}

fun showCorrectionHelp(context: Context, mode: Int) {
    val list = mutableListOf<CourseHeaderModel>()
    // Mode 3 adds text about annotations and bonus points. Every other mode gets the shorter
    // two-section text.
    if (mode == 3) {
        list += buildHeaderItem(context, "我的答案")
        list += buildBodyItem(
            context,
            "答案内容中，加下划线的表示命中阅卷过程中的评分要点，标颜色划重点的是关键词\n\n阅卷过程中，会针对重点内容给出批注，阅卷完成后则会给出总体评价"
        )
        list += buildHeaderItem(context, "得分分析")
        list += buildBodyItem(
            context,
            "答案命中评分要点，可以获得一定的分数，未命中评分要点则无得分\n\n答案表现出彩并需要加分的，会显示对应的加分说明、列举加分原因\n\n答案出现问题并需要扣分的，会显示对应的扣分说明、列举扣分原因"
        )
    } else {
        list += buildHeaderItem(context, "我的答案")
        list += buildBodyItem(
            context,
            "答案内容中，加下划线的表示命中得分要点，标颜色划重点的是关键词"
        )
        list += buildHeaderItem(context, "得分分析")
        list += buildBodyItem(
            context,
            "答案命中得分要点，可以获得对应的分数，未命中得分要点则无得分\n\n答案出现问题并需要扣分的，会显示对应的扣分说明、列举扣分原因"
        )
    }
    SectionDialog.Builder(context, "智能批改")
        .setItems(list)
        .show()
}

fun showScorePointSources(context: Context, sources: List<CorrectionDetailEntity.ScorePointSource>) {
    val list = mutableListOf<CourseHeaderModel>()
    // Each source adds a header and body pair, so an empty list opens the dialog with no items.
    for (source in sources) {
        list += buildHeaderItem(context, source.reference)
        list += buildBodyItem(context, source.content, true)
    }
    // This call passes the same extra true flag as the scoring-word dialog.
    SectionDialog.Builder(context, "要点来源", true)
        .setItems(list)
        .show()
}

  fun showScoringWordDetail(context: Context,
                                    scoreWord: CorrectionDetailEntity.ScoringWord) {
        val list = mutableListOf<CourseHeaderModel>()
        // The scoring word becomes the header, and the explanation of its score point becomes the
        // body.
        list += buildHeaderItem(context, scoreWord.word)
        list += buildBodyItem(context, scoreWord.scorePoint.explain, true)
        SectionDialog.Builder(context, "智能批注", true)
            .setItems(list)
            .show()
    }
}
