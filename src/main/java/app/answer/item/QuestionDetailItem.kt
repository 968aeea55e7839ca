package app.answer.item

import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * The closing details of a question: its score and its analysis.
 */
class QuestionDetailItem(val question: SimpleQuestionData)
