/*
 * Declares the data an answer screen depends on. The base reads the label id from the launch
 * bundle. Subclasses supply the question, paper and state sources, plus the result, save and
 * submit actions that an AnswerViewModel calls.
 */
package cn.selnotia.app.android.answer.viewmodel

import android.os.Bundle
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.sync.QuestionStatus
import contract.ChapterProvider
import loader.PaperLoader
import source.PaperSource
import contract.QuestionListSource
import datasource.QuestionStateManager
import app.paper.source.QuestionListByCodes
import provider.BaseDataProvider

abstract class AnswerDataProvider(args: Bundle) : BaseDataProvider(args) {

    /**
     * Defaults to 0 when the bundle has no label_id entry.
     */
    val labelId: Long = args.getLong("label_id", 0)

    abstract val questionCodeListDataSource: ChapterProvider?
    open val questionByCodeDataSource: QuestionListSource
        get() = QuestionListByCodes(labelId)

    abstract val xingCeExamDataSource: PaperSource?
    abstract val shenLunExamDataSource: PaperLoader?

    abstract fun gotoExerciseResultPage(vm: AnswerViewModel)

    abstract fun savePaperInfo(vm: AnswerViewModel, finish: Boolean)

    abstract val questionStateManager: QuestionStateManager

    /**
     * This is a blocking call declared to throw API, HTTP and internal exceptions, so callers must
     * handle all three.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    abstract fun submitAnswer(questionStatus: QuestionStatus): String

    abstract fun submitPaper(vm: AnswerViewModel, correct: Boolean = false)
}
