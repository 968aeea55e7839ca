package app.db.dao

import cn.selnotia.app.android.db.SelnotiaDb
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.db.entity.XingceExamQuestionEntity
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData
import cn.selnotia.app.android.model.entity.answer.PaperChapter
import sql.SqlQuery
import sync.SyncManager

/**
 * The chapters and questions of a local 行测 exam (t_xingce_exam_question), kept so an unfinished
 * exam can be resumed with the same questions.
 */
object ChapterRepository {

    @JvmStatic
    fun saveChapters(examId: Long, chapters: List<PaperChapter>?) {
        var sort = 0
        val rows = ArrayList<XingceExamQuestionEntity>()
        chapters?.forEach { chapter ->
            chapter.questions?.forEach { question ->
                rows.add(XingceExamQuestionEntity().apply {
                    this.examId = examId
                    chapterName = chapter.name
                    this.sort = sort++
                    code = question.code
                    style = question.style
                })
            }
        }
        SelnotiaDb.instance.db.insertAll(rows)
    }

    @JvmStatic
    fun listByExamId(examId: Long): List<XingceExamQuestionEntity> = SelnotiaDb.instance.db.list(
        XingceExamQuestionEntity::class.java,
        SqlQuery.create("select * from t_xingce_exam_question where exam_id=? order by sort", examId.toString())
    )

    /** Keeps the answer given to [code] in the exam's row; the hand-in's exam log is built from these rows. */
    @JvmStatic
    fun saveAnswer(examId: Long, code: String, answer: String?, status: Int, elapsed: Long) {
        SelnotiaDb.instance.db.list(
            XingceExamQuestionEntity::class.java,
            SqlQuery.create("select * from t_xingce_exam_question where exam_id=? and code=?", examId.toString(), code)
        ).forEach { row ->
            row.answer = answer
            row.status = status
            row.elapsed = elapsed
            SelnotiaDb.instance.db.update(row)
        }
    }

    /** The answers kept in the exam's rows by [saveAnswer], so a resumed exam shows them again. */
    @JvmStatic
    fun listStatuses(examId: Long): List<QuestionStatusEntity> = listByExamId(examId).filter { it.answer != null }.map { row ->
        QuestionStatusEntity().apply {
            code = row.code
            answer = row.answer
            status = row.status
            elapsed = row.elapsed
        }
    }

    /** The saved questions grouped back into their chapters, in the saved order. */
    @JvmStatic
    fun loadChapters(examId: Long?): List<PaperChapter> {
        val chapters = LinkedHashMap<String, PaperChapter>()
        listByExamId(examId ?: return emptyList()).forEach { row ->
            val name = row.chapterName ?: ""
            val chapter = chapters.getOrPut(name) {
                PaperChapter().apply {
                    this.name = row.chapterName
                    questions = ArrayList()
                }
            }
            chapter.questions.add(BaseQuestionData().apply {
                code = row.code
                style = row.style
            })
        }
        return ArrayList(chapters.values)
    }

    /**
     * Queues the position an unfinished local exam stopped at, so it is uploaded with the next sync
     * batch; an exam with no current question queues nothing.
     */
    @JvmStatic
    fun syncByExamId(examId: Long) {
        val code = ExamDao.findById(examId)?.currentQuestionCode ?: return
        SyncManager.saveQuestionLocation(code, "exam:$examId")
    }

    @JvmStatic
    fun deleteByExamId(examId: Long) {
        SelnotiaDb.instance.db.deleteWhere(XingceExamQuestionEntity::class.java, "exam_id=?", arrayOf(examId.toString()))
    }

    @JvmStatic
    fun deleteAll() {
        SelnotiaDb.instance.db.deleteWhere(XingceExamQuestionEntity::class.java, null, null)
    }
}
