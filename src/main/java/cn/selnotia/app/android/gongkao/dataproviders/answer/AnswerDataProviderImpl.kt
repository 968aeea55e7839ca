/*
 * Turns the bundle arguments into the loaders and state manager that the answer view model reads,
 * and runs the steps that end an answer session. The arguments are answer_type, the question type
 * derived from labelId, related_id, uuid, tag_id and per-mode extras. The sources are getters, so
 * each read builds a new object from the same fields. At the end, the exam and question timers are
 * stored through ExamDao. Submitting then writes each answered question's status to SyncManager
 * and LocalCache, uploads it, saves the exam log and, back in a posted block, closes
 * AnswerActivity and opens the exam result page.
 */
package cn.selnotia.app.android.gongkao.dataproviders.answer

import android.os.Bundle
import androidx.annotation.WorkerThread
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.answerresult.ExamResultActivity
import cn.selnotia.app.android.answerresult.ExerciseResultActivity
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.sync.QuestionStatus
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent
import app.answer.ui.AnswerConfig
import app.paper.source.PaperByCodeLoader
import answerloader.LabelCodeListSource
import answerloader.LabelQuestionListSource
import app.paper.source.CodedQuestionLoader
import app.paper.source.PaperChapterLoader
import app.paper.source.QuestionStatusChapter
import app.paper.source.PaperModeLoader
import app.paper.source.UuidPaperFilter
import app.paper.source.TypedPaperLoader
import app.paper.source.ShenLunPaperLoader
import app.paper.source.SingleQuestionLoader
import app.paper.source.PagedQuestionLoader
import app.paper.source.PagedReverseQuestionLoader
import app.paper.source.PaperIdSource
import app.paper.source.PaperExamIdSource
import app.paper.source.ExamRecordSource
import app.paper.source.HistoryPaperSource
import app.paper.source.PaperChaptersLoader
import app.paper.source.StatusEntityChapter
import app.paper.NewPaperLoader
import app.paper.ExistingPaperLoader
import app.paper.PaperByIdLoader
import app.paper.ShenLunHistoryLoader
import app.paper.PaperChapterBuilder
import app.common.AppUtils
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import app.common.PreferenceStore
import app.common.StatisticUtils
import app.db.dao.ExamDao
import app.db.dao.ExamTimeRecorder
import sync.AnswerSubmitApi
import sync.SyncManager
import contract.ChapterProvider
import loader.PaperLoader
import source.PaperSource
import datasource.QuestionStateManager
import cache.LocalCache
import utils.NetworkUtil
import util.StringUtils
import util.ToastUtils

/**
 * The fields below are read from args once, at construction. The overridden sources read them
 * again on every access.
 */
class AnswerDataProviderImpl(args: Bundle) : AnswerDataProvider(args) {

    //0：行测，1：申论
    private val questionType = AppUtils.getQuestionType(labelId)
    /**
     * When answer_type is absent it defaults to 0, which selects CodedQuestionLoader (order practice)
     * for the code list.
     */
    private val answerType = args.getInt("answer_type", 0)
    /**
     * When related_id is absent it is 0. In the answerType 2 branches, only a value above 0
     * chooses the by-id loader.
     */
    private val relatedId = args.getLong("related_id")

    /**
     * A missing uuid is passed on as an empty string to the history and uuid-based loaders.
     */
    private val uuid = args.getString("uuid") ?: ""
    private val tagId = args.getLong("tag_id")

    /**
     * Only answerType 2 chooses by question type: DoneStateManager for type 1, and
     * NormalStateManager for every other type. Every other answerType gets DefaultStateManager.
     */
    override val questionStateManager: QuestionStateManager get() {
        if (answerType == 2) {
            return if (questionType == 1) {
                QuestionStateManager.DoneStateManager()
            } else {
                QuestionStateManager.NormalStateManager()
            }
        }
        return QuestionStateManager.DefaultStateManager()
    }

    /**
     * This is non-null only for questionType 1 with answerType 2 or 5. continue_last is checked
     * before relatedId, so continue_last=true with relatedId 0 still gives
     * ExistingPaperLoader(labelId, 0).
     */
    override val shenLunExamDataSource: PaperLoader? get() {
        if (questionType != 1) {
            return null
        }
        return when (answerType) {
            2 -> {
                if (args.getBoolean("continue_last", false)) {
                    ExistingPaperLoader(labelId, relatedId)
                } else if (relatedId > 0) {
                    PaperByIdLoader(labelId, relatedId, false)
                } else {
                    NewPaperLoader(labelId, false)
                }
            }

            5 -> ShenLunHistoryLoader(uuid)
            else -> null
        }
    }

    /**
     * This mirrors the getter above for questionType 0 and uses the same precedence. For a given
     * question type, at most one of the two exam sources is non-null.
     */
    override val xingCeExamDataSource: PaperSource? get() {
        if (questionType != 0) {
            return null
        }
        return when (answerType) {
            2 -> {
                if (args.getBoolean("continue_last", false)) {
                    ExamRecordSource(labelId, relatedId)
                } else if (relatedId > 0) {
                    PaperExamIdSource(labelId, relatedId, false)
                } else {
                    PaperIdSource(labelId, false)
                }
            }

            5 -> HistoryPaperSource(uuid)
            else -> null
        }
    }

    /**
     * Only answerType 9 checks the question type. Types 2 and 5, and any value not listed, fall to
     * else and give null.
     */
    override val questionCodeListDataSource: ChapterProvider? get() {
        return when (answerType) {
            6 -> {
                // When day is absent it is 0.
                val day = args.getInt("day", 0)
                PaperModeLoader(labelId, relatedId, day)
            }

            7 -> {
                // relatedId is narrowed to Int with toInt() for this loader.
                TypedPaperLoader(labelId, relatedId.toInt())
            }

            0 -> {
                CodedQuestionLoader(labelId)
            }

            1 -> {
                LabelCodeListSource(labelId)
            }

            8 -> {
                PaperByCodeLoader(labelId, relatedId)
            }

            9 -> {
                if (questionType == 1) {
                    PaperChapterBuilder(labelId, relatedId)
                } else {
                    PaperChaptersLoader(labelId, relatedId)
                }
            }

            3 -> {
                val day = args.getInt("day", 0)
                // The sort order is read from AnswerConfig through the application context on
                // every read of this getter.
                val sortOrder = AnswerConfig.getErrorSortOrder(ArchApp.getApp())
                PaperChapterLoader(labelId, relatedId, day, sortOrder)
            }

            4 -> {
                // If the value is present but is not a List, the as? cast gives null.
                // QuestionStatusChapter then gets a null list instead of falling back to
                // UuidPaperFilter.
                val errorQuestions = args.getSerializable("error_questions")
                if (errorQuestions != null) {
                    QuestionStatusChapter(toStatusList(errorQuestions as? List<String>))
                } else {
                    UuidPaperFilter(uuid)
                }
            }

            13 -> {
                // A missing key or a value of the wrong type gives null, which StatusEntityChapter
                // receives as it is.
                val codes = args.getSerializable("special_questions") as? List<String>
                StatusEntityChapter(toStatusList(codes))
            }

            14 -> {
                ShenLunPaperLoader(uuid, tagId)
            }

            15 -> {
                LabelQuestionListSource(labelId)
            }

            987 -> {
                // When the key is absent, SingleQuestionLoader gets an empty code.
                val code = args.getString("_debug_code_", "")
                SingleQuestionLoader(code)
            }

            16 -> {
                // The arguments and defaults match branch 10. Only the loader class differs.
                val undoneFirst = args.getBoolean("undone_first", false)
                val questionCount = args.getInt("question_count", 0)
                PagedReverseQuestionLoader(labelId, undoneFirst, questionCount)
            }

            10 -> {
                val undoneFirst = args.getBoolean("undone_first", false)
                val questionCount = args.getInt("question_count", 0)
                PagedQuestionLoader(labelId, undoneFirst, questionCount)
            }

            else -> null
        }
    }

    /**
     * Any code not reported wrong counts as right, unanswered codes included. For example, 10
     * codes with 3 wrong give rightCount 7. A null code list gives 0 and 0. The original args are
     * passed on to the result page.
     */
    override fun gotoExerciseResultPage(vm: AnswerViewModel) {
        var wrongCount = 0

        val codeList = vm.codeListLiveData.value ?: emptyList()
        codeList.forEach { code ->
            if (vm.isWrongQuestion(code)) {
                wrongCount++
            }
        }
        val rightCount = codeList.size - wrongCount

        ExerciseResultActivity.start(
            vm.getApplication(),
            vm.labelId,
            vm.paperId,
            vm.answerType,
            rightCount,
            wrongCount,
            args
        )
    }

    override fun savePaperInfo(vm: AnswerViewModel, finish: Boolean) {
        // The time is taken once, so finishExam gets a single timestamp.
        val now = System.currentTimeMillis()
        val timer = vm.examTimer
        // elapsed must be read before release(). The stored time is the timer's: the time the exam
        // has really taken (a resumed exam's timer goes on from the time stored before).
        val examElapsed = timer.elapsed
        timer.release()

        // When finish is false, only the elapsed time is updated. The exam is not marked finished
        // and its recorder is not stopped.
        if (finish) {
            ExamDao.finishExam(vm.examId, examElapsed, now)
            //离开答题，停止计时
            ExamTimeRecorder.stop(vm.examId)
        } else {
            ExamDao.updateElapsed(vm.examId, examElapsed)
        }

        // Only the current question's timer is saved and released here. If there is no current
        // question, nothing is stored.
        vm.getCurrentQuestionLiveData().getValue()?.also {
            val questionTimer = vm.getQuestionTimer(it)
            vm.saveQuestionElapsed(it, questionTimer.elapsed)
            questionTimer.release()
        }
    }

    /**
     * The network call runs on the caller's thread, and its exceptions pass up unchanged.
     */
    @WorkerThread
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun submitAnswer(questionStatus: QuestionStatus): String {
        return AnswerSubmitApi().submit(questionStatus)
    }

    /**
     * With no network, the method returns before anything is saved. The exam stays unfinished and
     * its timers are not released.
     */
    override fun submitPaper(vm: AnswerViewModel, finish: Boolean) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtils.showToast(R.string.selnotia__net_error)
            return
        }
        // savePaperInfo is always called with true here, whatever finish is. finish only reaches
        // ExamResultActivity.
        CallalinConfig.execute {
            savePaperInfo(vm, true)
            //先取缓存中的数据保存到数据库中
            var isHaveWrong = false
            // A null code list skips the loop. Codes with an empty answer are skipped, so no
            // status is written for unanswered questions.
            vm.codeListLiveData.value?.forEach { code ->
                val select = vm.answerRepository.getAnswer(code)
                if (!StringUtils.isNotEmpty(select)) {
                    return@forEach
                }

                //判断答案
                when (vm.answerRepository.getAnswerStatus(code)) {
                    // The status number goes to SyncManager unchanged. Any value other than 0, 1
                    // or 2 writes nothing for that code.
                    0 -> {
                        SyncManager.saveQuestionStatus(code, select, 0)
                        LocalCache.markUndone(code)
                    }

                    1 -> {
                        SyncManager.saveQuestionStatus(code, select, 1)
                        LocalCache.markRight(code)
                    }

                    2 -> {
                        SyncManager.saveQuestionStatus(code, select, 2)
                        LocalCache.markWrong(code)
                        // A single wrong answer is enough to trigger the event and the red-dot
                        // flag below.
                        isHaveWrong = true
                    }
                }
            }

            // The upload runs only after every status above has been saved.
            SyncManager.uploadPendingItems()
            if (isHaveWrong) {         //错题数量变化(小点)
                LiveBus.post(QuestionWrongCountChangedEvent(labelId))
                // The key contains labelId, so each label keeps its own flag.
                PreferenceStore.putBoolean("show_main_wrong_red_dot_${labelId}", true)
            }

            // The exam log id returned here is the one the result page is opened with.
            val examLogId = SyncManager.saveExamLog(vm.examId)
            //获取未完成的考试
            ExamDao.listUnfinished()

            // The activity and navigation work is posted through ToastUtils.post, after all the
            // saving steps above have run.
            ToastUtils.post {
                //先页面埋点
                CallalinConfig.getCurrentActivity()?.also {
                    // The page event is logged only when the current activity is an
                    // AnswerActivity.
                    if (it is AnswerActivity) {
                        StatisticUtils.onEvent(it.getPageName() + "-跳转考试结果")
                    }
                }
                //结束答题页
                CallalinConfig.getCurrentActivity()?.also {
                    if (it is AnswerActivity) {
                        it.finish()
                    }
                }

                val paper = vm.shenLunPaperLiveData.value
                // Without a loaded paper, correction support is treated as false.
                val isSupportCorrection = paper?.isSupportCorrection ?: false
                //去考试结果页
                ExamResultActivity.start(
                    vm.getApplication(),
                    labelId,
                    examLogId,
                    finish,
                    isSupportCorrection
                )
            }
        }
    }

    /** The codes as status entries (code only), the form the status chapters read. */
    private fun toStatusList(codes: List<String>?): List<QuestionStatusEntity>? =
        codes?.map { code -> QuestionStatusEntity().apply { this.code = code } }
}
