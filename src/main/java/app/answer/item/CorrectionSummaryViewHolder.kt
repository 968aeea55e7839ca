/*
 * Holds the inflated recent-answers card binding, whose container the binder fills. Listener is
 * how a tapped row reports back.
 */
package app.answer.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.selnotia.app.android.databinding.SelnotiaCorrectionSummaryItemBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity

/**
 * Holds the recent-answers card.
 */
class CorrectionSummaryViewHolder(val viewBinding: SelnotiaCorrectionSummaryItemBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    interface Listener {
        /**
         * Receives the tapped row view and the summary that row was built from.
         */
        fun onSummaryClick(view: View, summaryEntity: CorrectionSummaryEntity)
    }
}
