package app.db.dao

import cn.selnotia.app.android.db.SelnotiaDb
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.db.entity.ShenlunExamQuestionEntity
import sql.SqlQuery

/**
 * The question codes of a local 申论 exam (t_shenlun_exam_question), in paper order, kept so an
 * unfinished exam can be assembled again.
 */
object ShenLunCacheRepository {

    @JvmStatic
    fun saveQuestionCodes(examId: Long, codes: List<String>) {
        SelnotiaDb.instance.db.insertAll(codes.mapIndexed { index, code ->
            ShenlunExamQuestionEntity().apply {
                this.examId = examId
                sort = index
                this.code = code
            }
        })
    }

    @JvmStatic
    fun listByExamId(examId: Long): List<ShenlunExamQuestionEntity> = SelnotiaDb.instance.db.list(
        ShenlunExamQuestionEntity::class.java,
        SqlQuery.create("select * from t_shenlun_exam_question where exam_id=? order by sort", examId.toString())
    )

    /** As [ChapterRepository.saveAnswer]: keeps the answer given to [code] in the exam's row. */
    @JvmStatic
    fun saveAnswer(examId: Long, code: String, answer: String?, elapsed: Long) {
        SelnotiaDb.instance.db.list(
            ShenlunExamQuestionEntity::class.java,
            SqlQuery.create("select * from t_shenlun_exam_question where exam_id=? and code=?", examId.toString(), code)
        ).forEach { row ->
            row.answer = answer
            row.elapsed = elapsed
            SelnotiaDb.instance.db.update(row)
        }
    }

    /** As [ChapterRepository.listStatuses]: the answers kept in the exam's rows. */
    @JvmStatic
    fun listStatuses(examId: Long): List<QuestionStatusEntity> = listByExamId(examId).filter { it.answer != null }.map { row ->
        QuestionStatusEntity().apply {
            code = row.code
            answer = row.answer
            elapsed = row.elapsed
        }
    }

    @JvmStatic
    fun listQuestionCodes(examId: Long): List<String> = listByExamId(examId).map { it.code }

    /** As [ChapterRepository.syncByExamId]: queues the exam's position for the next sync batch. */
    @JvmStatic
    fun syncByExamId(examId: Long) {
        ChapterRepository.syncByExamId(examId)
    }

    @JvmStatic
    fun deleteByExamId(examId: Long) {
        SelnotiaDb.instance.db.deleteWhere(ShenlunExamQuestionEntity::class.java, "exam_id=?", arrayOf(examId.toString()))
    }

    @JvmStatic
    fun deleteAll() {
        SelnotiaDb.instance.db.deleteWhere(ShenlunExamQuestionEntity::class.java, null, null)
    }
}
