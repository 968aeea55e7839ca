package app.answer.item

import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

/**
 * The score analysis of a corrected answer: the score structures, then the deduction and bonus
 * descriptions.
 */
class ScoreAnalysisItem(
    val scoreStructures: List<CorrectionDetailEntity.ScoreStructure>?,
    val deductDescriptions: List<String>?,
    val addDescriptions: List<String>?
)
