package strategy

import app.ad2.AdViewLogic

/**
 * How an item is shown: the layout to inflate and the logic that binds the item into it.
 */
interface AdStrategy {
    fun layoutId(): Int

    fun adViewClass(): Class<out AdViewLogic>
}
