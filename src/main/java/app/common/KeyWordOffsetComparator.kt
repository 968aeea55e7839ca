/*
 * Orders KeyWord entries by ascending offset; because the generic type is cast, any other element
 * type throws ClassCastException.
 */
package app.common

import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

internal class KeyWordOffsetComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(
                (o1 as CorrectionDetailEntity.KeyWord).offset,
                (o2 as CorrectionDetailEntity.KeyWord).offset)
    }
}
