package examrecord

import app.db.dao.ExamDao
import cn.selnotia.app.android.db.entity.ExamEntity

/**
 * The mock exams kept on this device: the one of a paper (or, without a paper, of a label) that
 * may be resumed, and removal of one.
 */
object ExamRecordManager {
    @JvmStatic
    fun findByPaperOrLabel(paperId: Long, labelId: Long): ExamEntity? = ExamDao.findByPaperOrLabel(paperId, labelId)

    @JvmStatic
    fun deleteExam(examId: Long) {
        ExamDao.deleteExam(examId)
    }
}
