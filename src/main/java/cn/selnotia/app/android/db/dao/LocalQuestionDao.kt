package cn.selnotia.app.android.db.dao

import android.database.sqlite.SQLiteDatabase
import app.questiondb.QuestionDb
import cache.LocalCache
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData
import cn.selnotia.app.android.model.entity.answer.PaperChapter
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads a label's question bank (databases/<labelId>/question.db): the label name in t_label and
 * the questions in t_question (code, style, chapter, sort, tag_id: the category, difficulty: 1 简单,
 * 2 中等, 3 困难, kept for 申论).
 */
object LocalQuestionDao {

    private val databases = ConcurrentHashMap<Long, QuestionDb>()

    private fun <T> read(labelId: Long, default: T, block: (SQLiteDatabase) -> T): T {
        val questionDb = databases.getOrPut(labelId) { QuestionDb(labelId) }
        return try {
            val db = questionDb.openDatabase() ?: return default
            block(db)
        } catch (e: Exception) {
            default
        } finally {
            questionDb.closeIfUnused()
        }
    }

    @JvmStatic
    fun queryQuestionCount(labelId: Long): Int = read(labelId, 0) { db ->
        db.rawQuery("select count(*) from t_question", null).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    @JvmStatic
    fun hasQuestions(labelId: Long): Boolean = queryQuestionCount(labelId) > 0

    @JvmStatic
    fun queryName(labelId: Long): String = read(labelId, "") { db ->
        db.rawQuery("select name from t_label where id=?", arrayOf(labelId.toString()))
            .use { if (it.moveToFirst()) it.getString(0) ?: "" else "" }
    }

    /** The label's questions in their order, each with the chapter it belongs to. */
    private fun queryRows(labelId: Long): List<Pair<String, BaseQuestionData>> = read(labelId, emptyList()) { db ->
        db.rawQuery("select code, style, chapter from t_question order by sort", null).use { cursor ->
            val rows = ArrayList<Pair<String, BaseQuestionData>>()
            while (cursor.moveToNext()) {
                val question = BaseQuestionData()
                question.code = cursor.getString(0)
                question.style = cursor.getInt(1)
                rows.add((cursor.getString(2) ?: "") to question)
            }
            rows
        }
    }

    @JvmStatic
    fun queryLocalQuestions(labelId: Long): List<BaseQuestionData> = queryRows(labelId).map { it.second }

    /** The questions grouped by chapter, chapters in the order their first question comes. */
    @JvmStatic
    fun getPaperChapters(labelId: Long, code: String?): PaperChaptersWithCurrentEntity {
        val chapters = LinkedHashMap<String, PaperChapter>()
        queryRows(labelId).forEach { (name, question) ->
            val chapter = chapters.getOrPut(name) {
                PaperChapter().apply {
                    this.name = name
                    questions = ArrayList()
                }
            }
            chapter.questions.add(question)
        }
        return PaperChaptersWithCurrentEntity(ArrayList(chapters.values), code)
    }

    @JvmStatic
    fun queryPaperChapters(labelId: Long, code: String?): PaperChaptersWithCurrentEntity = getPaperChapters(labelId, code)

    @JvmStatic
    fun queryClassifiedChapters(labelId: Long, code: String?): PaperChaptersWithCurrentEntity = getPaperChapters(labelId, code)

    /** The label's questions whose [column] holds [value]. */
    private fun queryQuestionsWhere(labelId: Long, column: String, value: Long): List<BaseQuestionData> {
        val codes = read(labelId, emptySet()) { db ->
            db.rawQuery("select code from t_question where $column=?", arrayOf(value.toString()))
                .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toSet() }
        }
        return queryLocalQuestions(labelId).filter { it.code in codes }
    }

    /** The label's questions of one category (its tag). */
    @JvmStatic
    fun queryQuestionCodes(labelId: Long, tagId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        QuestionCodesWithCurrentEntity(queryQuestionsWhere(labelId, "tag_id", tagId), checkCode)

    /**
     * The label's questions whose known status (LocalCache, 0 undone, 1 right, 2 wrong, -1 not
     * known) passes [accept], with [checkCode] as the current question.
     */
    private fun queryByStatus(labelId: Long, checkCode: String?, accept: (Int) -> Boolean): QuestionCodesWithCurrentEntity =
        QuestionCodesWithCurrentEntity(
            queryLocalQuestions(labelId).filter { accept(LocalCache.questionStatusCache.statusOf(it.code)) },
            checkCode
        )

    /** The label's questions of one style (1 单选, 2 多选, 4 不定项), with [checkCode] as the current question. */
    private fun queryByStyle(labelId: Long, checkCode: String?, style: Int): QuestionCodesWithCurrentEntity =
        QuestionCodesWithCurrentEntity(queryLocalQuestions(labelId).filter { it.style == style }, checkCode)

    /** The label's questions of one difficulty (1 简单, 2 中等, 3 困难), with [checkCode] as the current question. */
    private fun queryByDifficulty(labelId: Long, checkCode: String?, difficulty: Long): QuestionCodesWithCurrentEntity =
        QuestionCodesWithCurrentEntity(queryQuestionsWhere(labelId, "difficulty", difficulty), checkCode)

    /** 专项练习 易错题 (type 0): the questions answered wrong. */
    @JvmStatic
    fun queryAnalysisQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it == 2 }

    /** 专项练习 未做题 (type 1): the questions with no status or status 0. */
    @JvmStatic
    fun queryWrongQuestions(labelId: Long): List<BaseQuestionData> =
        queryByStatus(labelId, null) { it <= 0 }.questions

    /** 专项练习 已做题 (type 2): the questions answered right or wrong. */
    @JvmStatic
    fun queryCollectedQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it == 1 || it == 2 }

    /** 专项练习 单选题 (type 3). */
    @JvmStatic
    fun queryMissedQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStyle(labelId, checkCode, 1)

    /** 专项练习 多选题 (type 4). */
    @JvmStatic
    fun queryMarkedQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStyle(labelId, checkCode, 2)

    /** 专项练习 不定项 (type 5). */
    @JvmStatic
    fun queryNotWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStyle(labelId, checkCode, 4)

    /** Type 6, which no 专项练习 entrance opens: the questions answered wrong. */
    @JvmStatic
    fun queryOftenWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it == 2 }

    /** 专项练习 困难题 (type 7, 申论). */
    @JvmStatic
    fun querySimulatedWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByDifficulty(labelId, checkCode, 3)

    /** 专项练习 简单题 (type 8, 申论). */
    @JvmStatic
    fun queryVipWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByDifficulty(labelId, checkCode, 1)
}
