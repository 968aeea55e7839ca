package app.answer.item

import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/** The analysis of a question, with its share action. */
class MaterialQuestionItem(val question: SimpleQuestionData)
