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
 * the questions in t_question (code, style, chapter, sort, tag_id: the category).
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

    /** The label's questions of one category (its tag). */
    @JvmStatic
    fun queryQuestionCodes(labelId: Long, tagId: Long, checkCode: String?): QuestionCodesWithCurrentEntity {
        val codes = read(labelId, emptySet<String>()) { db ->
            db.rawQuery("select code from t_question where tag_id=?", arrayOf(tagId.toString()))
                .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toSet() }
        }
        return QuestionCodesWithCurrentEntity(queryLocalQuestions(labelId).filter { it.code in codes }, null)
    }

    /**
     * The label's questions whose known status (LocalCache, 0 undone, 1 right, 2 wrong, -1 not
     * known) passes [accept], with [checkCode] as the current question.
     */
    private fun queryByStatus(labelId: Long, checkCode: String?, accept: (Int) -> Boolean): QuestionCodesWithCurrentEntity =
        QuestionCodesWithCurrentEntity(
            queryLocalQuestions(labelId).filter { accept(LocalCache.questionStatusCache.statusOf(it.code)) },
            checkCode
        )

    @JvmStatic
    fun queryAnalysisQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { true }

    @JvmStatic
    fun queryWrongQuestions(labelId: Long): List<BaseQuestionData> =
        queryByStatus(labelId, null) { it == 2 }.questions

    /** Favourites are kept on the server only; none are known locally. */
    @JvmStatic
    fun queryCollectedQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        QuestionCodesWithCurrentEntity(emptyList(), checkCode)

    @JvmStatic
    fun queryMissedQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it <= 0 }

    /** Marks live on the answer screen only; none are kept locally. */
    @JvmStatic
    fun queryMarkedQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        QuestionCodesWithCurrentEntity(emptyList(), checkCode)

    @JvmStatic
    fun queryNotWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it == 1 }

    @JvmStatic
    fun queryOftenWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it == 2 }

    @JvmStatic
    fun querySimulatedWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it == 2 }

    @JvmStatic
    fun queryVipWrongQuestions(labelId: Long, checkCode: String?): QuestionCodesWithCurrentEntity =
        queryByStatus(labelId, checkCode) { it == 2 }
}
