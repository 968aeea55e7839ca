package app.ad.view

/**
 * The pre-built views of an ad, one per item.
 */
class AssembledResult(val items: List<AdViewItem>) {
    /** The pre-built view of an item, if there is one. */
    fun find(advertId: Int): AdViewItem? = items.firstOrNull { it.advertId == advertId }
}
