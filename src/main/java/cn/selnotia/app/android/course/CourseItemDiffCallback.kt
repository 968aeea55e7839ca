/*
 * Tells DiffUtil how the chapter list changed between two snapshots. Rows are matched by category
 * id when both are CategoryItem and by video id when both are ChapterVideoEntity; any other
 * pairing counts as a different row. Matched category rows are then reported as changed, so they
 * are rebound.
 */
package cn.selnotia.app.android.course

import app.course.binder.CategoryItem
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import me.drakeet.multitype.Items

/**
 * 课程章节列表 DiffUtil 回调。
 */
internal class CourseItemDiffCallback(
    private val oldList: List<*>,
    private val newList: Items
) : androidx.recyclerview.widget.DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // getOrNull turns an out-of-range position into null, and a null on either side falls
        // through to false.
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)
        return if (oldItem is CategoryItem && newItem is CategoryItem) {
            oldItem.getCategoryId() == newItem.getCategoryId()
        } else if (oldItem is ChapterVideoEntity && newItem is ChapterVideoEntity) {
            oldItem.getVideoId() == newItem.getVideoId()
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)
        // 分类项总是视为内容已变化，其余项视为内容不变
        return oldItem !is CategoryItem || newItem !is CategoryItem
    }
}
