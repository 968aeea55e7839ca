package cn.selnotia.app.android.answer.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.answer.ui.AnswerConfig
import app.api.ExerciseApi
import app.answer.ui.CountUpTimer
import app.db.dao.ChapterRepository
import app.db.dao.ExamDao
import app.db.dao.ShenLunCacheRepository
import cache.LocalCache
import callback.ResultCallback
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.db.entity.ShenLunQuestionStatusEntity
import cn.selnotia.app.android.model.entity.answer.BasePaper
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.model.entity.answer.XingCePaper
import cn.selnotia.app.android.sync.QuestionStatus
import contract.QuestionStatusHolder
import datasource.QuestionStateManager
import livedata.DataResult
import locator.ServiceLocator
import state.LoadState
import sync.FavoriteSyncClient
import sync.SyncManager
import sync.WrongQuestionSyncClient
import util.ToastUtils
import viewmodel.ViewModel2
import java.util.concurrent.ConcurrentHashMap
import cn.selnotia.app.android.model.entity.answer.QuestionLog
import widget2.UnderlineRange

/**
 * State of one answer screen: the question codes the mode's source gives (by answer_type through
 * [AnswerDataProvider]), the questions loaded by code, the answers recorded with their status, the
 * counts, the favourite/mark flags, the timers and the current question.
 */
class AnswerViewModel(application: Application) : ViewModel2(application) {

    var args: Bundle = Bundle()
        private set
    private var provider: AnswerDataProvider? = null
    private var started = false

    var labelId: Long = 0
        private set
    var answerType: Int = 0
        private set
    var paperId: Long = 0
        private set
    var examId: Long = 0
        private set
    private var shenLunExam = false

    /** The answer type (answer_type) the screen was opened with. */
    val mode: Int get() = answerType
    val answerMode: Int get() = answerType

    fun getStatus(): Int = answerType

    val answerRepository = AnswerRepository()

    lateinit var questionStateManager: QuestionStateManager
        private set

    val codeListLiveData = MutableLiveData<List<String>>()
    val questionIds = MutableLiveData<ArrayList<String>>()
    val paperLiveData = MutableLiveData<BasePaper?>()
    val basePaper: LiveData<BasePaper?> get() = paperLiveData
    val shenLunPaperLiveData = MutableLiveData<ShenLunPaper?>()

    private val currentCodeLiveData = MutableLiveData<String>()
    private val currentQuestionLiveData = MutableLiveData<SimpleQuestionData?>()
    private val loadStateLiveData = MutableLiveData<LoadState>()
    private val questionsLoadedLiveData = MutableLiveData<Int>()
    private val moveNextLiveData = MutableLiveData<String>()
    private val showDraftLiveData = MutableLiveData(false)

    /** Recite mode (背题): the answers show directly and the question timers pause. */
    val pauseState = MutableLiveData(false)
    val collapseHeight = MutableLiveData<Int>()
    val selectedQuestionId = MutableLiveData<String?>()

    private val answeredCountLiveData = MutableLiveData(0)
    private val rightCountLiveData = MutableLiveData(0)
    private val wrongCountLiveData = MutableLiveData(0)
    private val blankCountLiveData = MutableLiveData(0)

    /** Times the whole paper (exams) or the session. */
    val examTimer = CountUpTimer(0, 1000)
    val timer: CountUpTimer get() = examTimer
    private val questionTimers = ConcurrentHashMap<String, CountUpTimer>()

    private val questions = ConcurrentHashMap<String, SimpleQuestionData>()
    private val loadingCodes = ConcurrentHashMap.newKeySet<String>()
    private val favorites = ConcurrentHashMap.newKeySet<String>()
    private val marks = ConcurrentHashMap.newKeySet<String>()
    private val submitted = ConcurrentHashMap.newKeySet<String>()

    /**
     * Reads the extras and loads the codes once; later calls (configuration changes) keep the
     * state already loaded.
     */
    fun init(args: Bundle) {
        if (started) {
            return
        }
        started = true
        this.args = args
        labelId = args.getLong("label_id", 0)
        answerType = args.getInt("answer_type", 0)
        paperId = args.getLong("related_id", 0)
        pauseState.value = args.getInt("answer_mode", 0) == 1
        val dataProvider = ServiceLocator.get(AnswerDataProvider::class.java, args)
        provider = dataProvider
        questionStateManager = dataProvider.questionStateManager
        loadCodes()
    }

    fun dataProvider(): AnswerDataProvider? = provider

    fun loadCodes() {
        val dataProvider = provider ?: return
        loadStateLiveData.value = LoadState.loading()
        CallalinConfig.execute {
            loadFavorites()
            val result = DataResult.runCatching { loadCodeList(dataProvider) }
            val codes = result.data
            if (codes != null) {
                codeListLiveData.postValue(codes.first)
                questionIds.postValue(ArrayList(codes.first))
                val current = codes.second?.takeIf { codes.first.contains(it) } ?: codes.first.firstOrNull()
                if (current != null) {
                    currentCodeLiveData.postValue(current)
                    // A resumed exam opens where it was left (the 申论 paper's page follows the selected id).
                    if (shenLunExam) selectedQuestionId.postValue(current)
                }
                refreshCounts(codes.first)
            }
            loadStateLiveData.postValue(LoadState.from(result))
        }
    }

    /** The codes of the mode, in order, and the code to open first. */
    private fun loadCodeList(dataProvider: AnswerDataProvider): Pair<List<String>, String?> {
        val xingCeSource = dataProvider.xingCeExamDataSource
        if (xingCeSource != null) {
            val paper: XingCePaper = xingCeSource.fetchPaper() ?: throw IllegalStateException("没有试卷")
            onPaperLoaded(paper)
            restoreStatuses(xingCeSource)
            val codes = paper.chapters.orEmpty().flatMap { chapter -> chapter.questions.orEmpty().map { it.code } }
            return codes to ExamDao.findById(examId)?.currentQuestionCode
        }
        val shenLunSource = dataProvider.shenLunExamDataSource
        if (shenLunSource != null) {
            val paper: ShenLunPaper = shenLunSource.fetchPaper() ?: throw IllegalStateException("没有试卷")
            shenLunExam = true
            onPaperLoaded(paper)
            shenLunPaperLiveData.postValue(paper)
            restoreStatuses(shenLunSource)
            paper.questions.orEmpty().forEach { questions[it.code] = it }
            return paper.questions.orEmpty().map { it.code } to ExamDao.findById(examId)?.currentQuestionCode
        }
        val chapterSource = dataProvider.questionCodeListDataSource ?: return emptyList<String>() to null
        val chapters = chapterSource.load()
        restoreStatuses(chapterSource)
        val codes = chapters.chapterList.orEmpty().flatMap { chapter ->
            chapter.questions.orEmpty().map { question: BaseQuestionData -> question.code }
        }
        return codes.distinct() to chapters.current
    }

    private fun onPaperLoaded(paper: BasePaper) {
        examId = paper.examId
        if (paper.paperId > 0) {
            paperId = paper.paperId
        }
        if (examId > 0) {
            examTimer.elapsedMillis = ExamDao.getElapsed(examId)
        }
        paperLiveData.postValue(paper)
    }

    /** Sources that carry the answers already given (reviews, resumed exams) fill the record. */
    private fun restoreStatuses(source: Any) {
        if (source is QuestionStatusHolder) {
            source.statusList.orEmpty().forEach { entity ->
                answerRepository.restore(entity)
                submitted.add(entity.code)
            }
        }
    }

    // ---- questions ----

    fun questionOf(code: String?): SimpleQuestionData? = if (code == null) null else questions[code]

    /** Bumped each time a batch of questions arrives. */
    fun questionsLoaded(): LiveData<Int> = questionsLoadedLiveData

    /**
     * Loads the question of [code] with the not yet loaded codes that follow it (a batch of
     * [BATCH_SIZE]) through the mode's by-code source.
     */
    fun requestQuestion(code: String) {
        if (questions.containsKey(code) || loadingCodes.contains(code)) {
            return
        }
        val dataProvider = provider ?: return
        val codes = codeListLiveData.value ?: listOf(code)
        val start = codes.indexOf(code).coerceAtLeast(0)
        val batch = codes.drop(start).filter { !questions.containsKey(it) && !loadingCodes.contains(it) }
            .take(BATCH_SIZE).ifEmpty { listOf(code) }
        loadingCodes.addAll(batch)
        CallalinConfig.execute {
            val result = DataResult.runCatching { dataProvider.questionByCodeDataSource.loadByCodes(batch) }
            result.data?.itemList.orEmpty().forEach { questions[it.code] = it }
            loadingCodes.removeAll(batch.toSet())
            if (result.error != null) {
                loadStateLiveData.postValue(LoadState.from(result))
            }
            val current = currentCodeLiveData.value
            if (current != null && questions.containsKey(current)) {
                currentQuestionLiveData.postValue(questions[current])
            }
            questionsLoadedLiveData.postValue((questionsLoadedLiveData.value ?: 0) + 1)
        }
    }

    // ---- current question ----

    fun currentCode(): LiveData<String> = currentCodeLiveData

    fun questionCodes(): LiveData<List<String>> = codeListLiveData

    /** What the answer sheet shows: the code list (statuses are read per code). */
    fun answerSheetData(): LiveData<List<String>> = codeListLiveData

    fun getCurrentQuestionLiveData(): LiveData<SimpleQuestionData?> = currentQuestionLiveData

    /** Asks the screen to move on from [code] (auto-next). */
    fun moveNext(): LiveData<String> = moveNextLiveData

    fun selectCode(code: String) {
        if (currentCodeLiveData.value != code) {
            currentCodeLiveData.value = code
            if (examId > 0) {
                ExamDao.updateCurrentQuestion(examId, examTimer.elapsed, code)
            }
        }
        currentQuestionLiveData.value = questions[code]
    }

    fun selectQuestionId(id: String?) {
        if (selectedQuestionId.value != id) {
            selectedQuestionId.value = id
        }
    }

    fun selectQuestion(question: SimpleQuestionData?) {
        if (question != null) {
            selectCode(question.code)
        }
    }

    // ---- answers ----

    fun answerOf(code: String): String? = answerRepository.getAnswer(code)

    fun getAnswerOf(code: String): String? = answerRepository.getInput(code) ?: answerRepository.getAnswer(code)

    fun getDraftAnswer(code: String): String? = answerRepository.getAnswer(code)

    fun isSubmitted(code: String): Boolean = submitted.contains(code)

    fun isWrongQuestion(code: String): Boolean = answerRepository.getAnswerStatus(code) == 2

    fun getQuestionStatus(code: String): QuestionStatusEntity? = answerRepository.getEntity(code)

    fun formatAnswer(answer: String?): String = answer?.trim() ?: ""

    /**
     * Records [answer] for [code], judged by the mode's state manager against the question's
     * right answer. Practice modes keep it for sync at once; exams keep it until hand-in.
     * A right answer moves on when the 答对自动下一题 setting is on.
     */
    fun chooseAnswer(code: String, answer: String) {
        val question = questions[code]
        val status = questionStateManager.statusOf(question?.answer, answer)
        record(code, answer, status, null, answerType != 2)
        if (status == 1 && questionStateManager.showsResult()
            && AnswerConfig.isRightAutoNext(getApplication())
        ) {
            moveNextLiveData.value = code
        }
    }

    /** A subjective question's "显示答案": the answer [index] is recorded as done. */
    fun submitAnswer(code: String, index: String, status: Int) {
        submitted.add(code)
        record(code, index, status, null, answerType != 2)
    }

    fun saveAnswer(code: String, answer: String?, status: Int, logId: String? = null, needSync: Boolean = true) {
        record(code, answer, status, logId, needSync)
    }

    fun saveInput(code: String, input: String?) {
        answerRepository.saveInput(code, input)
        if (shenLunExam) {
            // In a 申论 exam the typed text is the answer: kept in the exam's row and handed in with the paper.
            record(code, input, questionStateManager.statusOf(null, input), null, false)
        }
    }

    fun saveStatus(status: QuestionStatus) {
        record(status.code, status.answer, status.status, null, true)
        submitToServer(status)
    }

    private fun record(code: String, answer: String?, status: Int, logId: String?, needSync: Boolean) {
        answerRepository.save(code, answer, status, logId, questionTimers[code]?.elapsed ?: 0)
        submitted.add(code)
        if (needSync && answer != null) {
            // Kept in the sync queue and the status cache; sent with the next upload.
            SyncManager.saveQuestionStatus(code, answer, status)
            when (status) {
                1 -> LocalCache.markRight(code)
                2 -> LocalCache.markWrong(code)
                else -> LocalCache.markUndone(code)
            }
        }
        if (examId > 0) {
            ExamDao.updateAnsweredCount(examId, answerRepository.answeredCount())
            saveExamAnswer(code)
        }
        refreshCounts(codeListLiveData.value.orEmpty())
    }

    private fun refreshCounts(codes: List<String>) {
        var right = 0
        var wrong = 0
        var answered = 0
        codes.forEach { code ->
            if (answerRepository.getAnswer(code) != null) {
                answered++
            }
            when (answerRepository.getAnswerStatus(code)) {
                1 -> right++
                2 -> wrong++
            }
        }
        rightCountLiveData.postValue(right)
        wrongCountLiveData.postValue(wrong)
        answeredCountLiveData.postValue(right)
        blankCountLiveData.postValue(codes.size - answered)
        countAnsweredAll = answered
    }

    /** Answered questions of any status (exam progress). */
    var countAnsweredAll: Int = 0
        private set

    fun rightCount(): LiveData<Int> = rightCountLiveData

    fun wrongCount(): LiveData<Int> = wrongCountLiveData

    fun blankCount(): LiveData<Int> = blankCountLiveData

    /** The count of the first count item (right answers), beside [countLiveData] (wrong). */
    fun answeredCount(): LiveData<Int> = answeredCountLiveData

    fun countLiveData(): LiveData<Int> = wrongCountLiveData

    fun getLoadStateLiveData(): LiveData<LoadState> = loadStateLiveData

    fun getDirectShowLiveData(): LiveData<Boolean> = pauseState

    fun setRecite(recite: Boolean) {
        pauseState.value = recite
    }

    fun showDraft(): MutableLiveData<Boolean> = showDraftLiveData

    private val settingChangedLiveData = MutableLiveData(0)

    /** Bumped when a setting that changes how questions show (text size) changed. */
    fun settingChanged(): LiveData<Int> = settingChangedLiveData

    fun notifySettingChanged() {
        settingChangedLiveData.value = (settingChangedLiveData.value ?: 0) + 1
    }

    // ---- marks and favourites ----

    fun isMarked(code: String): Boolean = marks.contains(code)

    fun setMarked(marked: Boolean) {
        val code = currentCodeLiveData.value ?: return
        if (marked) marks.add(code) else marks.remove(code)
    }

    fun isFavorite(code: String): Boolean = favorites.contains(code)

    /** The label's favourites (question-favorite/list-all), before the first question shows; none for a guest. */
    private fun loadFavorites() {
        DataResult.runCatching { ExerciseApi().listAllFavoriteQuestions(labelId) }
            .data?.questions?.forEach { favorites.add(it.code) }
    }

    /** Adds or removes the current question from the server's favourites; [callback] gets the outcome. */
    fun setFavorite(favorite: Boolean, callback: ResultCallback<Boolean>?) {
        val code = currentCodeLiveData.value ?: return
        if (favorite) favorites.add(code) else favorites.remove(code)
        CallalinConfig.execute {
            val result = DataResult.runCatching {
                if (favorite) FavoriteSyncClient().addFavorite(code) else FavoriteSyncClient().deleteFavorite(code)
            }
            val success = result.data == true
            if (!success) {
                if (favorite) favorites.remove(code) else favorites.add(code)
            }
            ToastUtils.runOnUiThread { callback?.onResult(success) }
        }
    }

    /** 清空: forgets the answers of this screen (favourite practice), so it can be done again. */
    fun clear() {
        answerRepository.clear()
        submitted.clear()
        refreshCounts(codeListLiveData.value.orEmpty())
        ToastUtils.show("已清空作答记录")
    }

    /** 移除: takes the current question out of the wrong list (wrong practice). */
    fun remove() {
        val code = currentCodeLiveData.value ?: return
        CallalinConfig.execute {
            val result = DataResult.runCatching { WrongQuestionSyncClient().deleteWrongQuestion(code) }
            ToastUtils.runOnUiThread {
                if (result.data == true) {
                    ToastUtils.show("已移除")
                    val codes = codeListLiveData.value.orEmpty().filter { it != code }
                    codeListLiveData.value = codes
                    questionIds.value = ArrayList(codes)
                    refreshCounts(codes)
                } else {
                    ToastUtils.show("移除失败")
                }
            }
        }
    }

    // ---- timers ----

    fun timerFor(code: String): CountUpTimer = questionTimers.getOrPut(code) {
        CountUpTimer(answerRepository.getElapsed(code), 1000)
    }

    fun getQuestionTimer(question: SimpleQuestionData): CountUpTimer = timerFor(question.code)

    fun saveQuestionElapsed(question: SimpleQuestionData, elapsed: Long) {
        saveQuestionElapsed(question.code, elapsed)
    }

    fun saveQuestionElapsed(code: String, elapsed: Long) {
        answerRepository.saveElapsed(code, elapsed)
        if (examId > 0) {
            saveExamAnswer(code)
        }
    }

    /** An exam keeps each answer (with its time) in its local question rows; hand-in sends those. */
    private fun saveExamAnswer(code: String) {
        val entity = answerRepository.getEntity(code) ?: return
        if (shenLunExam) {
            ShenLunCacheRepository.saveAnswer(examId, code, entity.answer, entity.elapsed)
        } else {
            ChapterRepository.saveAnswer(examId, code, entity.answer, entity.status, entity.elapsed)
        }
    }

    // ---- hand-in ----

    fun submitPaper(finish: Boolean) {
        provider?.submitPaper(this, finish)
    }

    override fun onCleared() {
        super.onCleared()
        examTimer.release()
        questionTimers.values.forEach { it.release() }
        if (answerType != 2) {
            // Practice answers are sent when the screen closes, with where it was left under the key
            // the mode's loader reads (types 0, 7, 8 and 9; type 7's wrong list, related id 1, reads none).
            val code = currentCodeLiveData.value
            CallalinConfig.execute {
                if (answerType == 0 && code != null) {
                    SyncManager.saveQuestionLocation(code, SyncManager.buildSyncKey(labelId, 0))
                } else if (answerType in 7..9 && !(answerType == 7 && paperId == 1L) && code != null) {
                    SyncManager.saveQuestionLocation(code, SyncManager.buildSyncKey(labelId, answerType, paperId))
                }
                SyncManager.uploadPendingItems()
            }
        }
    }

    /**
     * The answers recorded on this screen, by code: answer, status (0 not judged, 1 right,
     * 2 wrong), log id and elapsed time; and the typed input of subjective questions.
     */
    class AnswerRepository {
        private val entities = ConcurrentHashMap<String, QuestionStatusEntity>()
        private val inputs = ConcurrentHashMap<String, String>()

        fun getAnswer(code: String): String? = entities[code]?.answer

        fun getAnswerStatus(code: String): Int = entities[code]?.status ?: 0

        fun getEntity(code: String): QuestionStatusEntity? = entities[code]

        fun getInput(code: String): String? = inputs[code]

        fun getElapsed(code: String): Long = entities[code]?.elapsed ?: 0

        fun answeredCount(): Int = entities.values.count { it.answer != null }

        fun save(code: String, answer: String?, status: Int, logId: String?, elapsed: Long) {
            val entity = if (logId != null || entities[code] is ShenLunQuestionStatusEntity) {
                ShenLunQuestionStatusEntity().also {
                    it.logId = logId ?: (entities[code] as? ShenLunQuestionStatusEntity)?.logId
                }
            } else {
                QuestionStatusEntity()
            }
            entity.code = code
            entity.answer = answer
            entity.status = status
            entity.elapsed = elapsed
            entities[code] = entity
        }

        fun restore(entity: QuestionStatusEntity) {
            entities[entity.code] = entity
        }

        fun saveInput(code: String, input: String?) {
            if (input == null) inputs.remove(code) else inputs[code] = input
        }

        fun saveElapsed(code: String, elapsed: Long) {
            entities[code]?.elapsed = elapsed
        }

        fun clear() {
            entities.clear()
            inputs.clear()
        }
    }

    // ---- essay answers: sent at once for their log, and the underlines of the materials ----

    private val questionLogLiveData = MutableLiveData<QuestionLog>()
    private val underlines = ConcurrentHashMap<String, List<UnderlineRange>>()

    /** The server's log of each essay answer sent by [saveStatus]; corrections refer to it. */
    fun getQuestionLogLiveData(): LiveData<QuestionLog> = questionLogLiveData

    /**
     * Sends the answer through the data provider; the load state shows the submit in progress and
     * its outcome.
     */
    private fun submitToServer(status: QuestionStatus) {
        val dataProvider = provider ?: return
        loadStateLiveData.value = LoadState.loading()
        CallalinConfig.execute {
            val result = DataResult.runCatching { dataProvider.submitAnswer(status) }
            result.data?.let { logId -> questionLogLiveData.postValue(QuestionLog(status.code, logId)) }
            loadStateLiveData.postValue(LoadState.from(result))
        }
    }

    /** Keeps the user's underlines of a material ([id]) at [index]. */
    fun saveUnderlines(id: String, index: Int, list: List<UnderlineRange>) {
        underlines["$id/$index"] = ArrayList(list)
    }

    fun getUnderlines(id: String, index: Int): List<UnderlineRange>? = underlines["$id/$index"]

    companion object {
        const val BATCH_SIZE = 20
    }
}
