package divider

/**
 * A band between rows: its colour (0 transparent) and its height in dp.
 */
class DividerItem(val color: Int, val heightDp: Int)
