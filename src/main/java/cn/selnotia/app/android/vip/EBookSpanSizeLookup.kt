/*
 * Grid span lookup for a three-column layout: EBook items take one column, while any other item,
 * or a position outside the adapter's items, spans all three.
 */
package cn.selnotia.app.android.vip

import androidx.recyclerview.widget.GridLayoutManager
import cn.selnotia.app.android.model.entity.study.EBook
import me.drakeet.multitype.MultiTypeAdapter

class EBookSpanSizeLookup(private val adapter: MultiTypeAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val item = adapter.items.getOrNull(position)
        return if (item is EBook) 1 else 3
    }
}
