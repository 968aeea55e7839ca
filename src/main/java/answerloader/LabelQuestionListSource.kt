package answerloader

import cn.selnotia.app.android.db.dao.LocalQuestionDao
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity
import contract.ChapterProvider

/**
 * 精练题库 (answer type 15): the label's question bank by chapter.
 */
class LabelQuestionListSource(private val labelId: Long) : ChapterProvider {

    override fun load(): PaperChaptersWithCurrentEntity = LocalQuestionDao.queryClassifiedChapters(labelId, null)
}
