package cn.selnotia.app.android.gongkao.dataproviders

import android.os.Bundle
import androidx.annotation.WorkerThread
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel
import cn.selnotia.app.android.model.entity.answer.BasePaper
import app.paper.ExistingPaperLoader
import app.paper.NewPaperLoader
import app.paper.PaperByIdLoader
import loader.PaperLoader
import source.PaperSource
import app.paper.source.ExamRecordSource
import app.paper.source.PaperExamIdSource
import app.paper.source.PaperIdSource
import app.common.AppUtils

class SimulateExamDataProviderImpl(args: Bundle) : SimulateExamViewModel.DataProvider(args) {

    val labelId = args.getLong("label_id")

    @WorkerThread
    override fun getDataAndCorrespondingDataSource(
        paperId: Long,
    ): Pair<BasePaper?, Any?> {
        // Question type 1 (申论) selects the paper-loader path; any other type uses the
        // exam-record sources.
        val shenlun = AppUtils.getQuestionType(labelId) == 1

        if (shenlun) {
            var source: PaperLoader = ExistingPaperLoader(labelId, paperId)
            var paper: BasePaper? = null
            // fall back to a fresh paper when the existing one cannot be loaded
            runCatching {
                paper = source.loadPaper()
            }.getOrNull() ?: run {
                source = if (paperId > 0) {
                    PaperByIdLoader(labelId, paperId, true)
                } else {
                    NewPaperLoader(labelId, true)
                }
                paper = source.loadPaper()
            }
            // The source that produced the paper is returned with it, so the caller keeps the
            // loader that succeeded.
            return paper to source
        } else {
            var source: PaperSource = ExamRecordSource(labelId, paperId)
            var paper: BasePaper? = null
            runCatching {
                paper = source.fetchPaper()
            }.getOrNull() ?: run {
                source = if (paperId > 0) {
                    PaperExamIdSource(labelId, paperId, true)
                } else {
                    PaperIdSource(labelId, true)
                }
                // Only shown here: the exam is recorded when it starts, not by the waiting page.
                paper = source.loadPaper()
            }
            return paper to source
        }
    }
}
