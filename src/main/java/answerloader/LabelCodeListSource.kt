package answerloader

import cn.selnotia.app.android.db.dao.LocalQuestionDao
import cn.selnotia.app.android.model.entity.answer.PaperChapter
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity
import contract.ChapterProvider

/**
 * 随机练习 (answer type 1): the label's local questions in a random order, as one chapter.
 */
class LabelCodeListSource(private val labelId: Long) : ChapterProvider {

    override fun load(): PaperChaptersWithCurrentEntity {
        val chapter = PaperChapter.dumpChapter()
        chapter.questions = LocalQuestionDao.queryLocalQuestions(labelId).shuffled()
        return PaperChaptersWithCurrentEntity(listOf(chapter), null)
    }
}
