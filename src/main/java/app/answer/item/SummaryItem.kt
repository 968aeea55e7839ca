package app.answer.item

import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity

/**
 * The recent answers of a question, each with its correction state.
 */
class SummaryItem(val summaries: List<CorrectionSummaryEntity>?)
