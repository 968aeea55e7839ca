package cn.selnotia.app.android.answer.bottom_bar

import android.os.Bundle
import answer.BottomBarItem
import provider.BaseDataProvider

/**
 * Gives the items of the answer screen's bottom bar for the screen's arguments (label, answer
 * type): the left group (actions) and the right group (counts, hand-in, progress).
 */
abstract class BottomBarItemCreator(args: Bundle) : BaseDataProvider(args) {

    abstract fun createLeftItems(): List<BottomBarItem>

    abstract fun createRightItems(): List<BottomBarItem>
}
