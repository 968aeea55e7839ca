/*
 * Builds a Parcelable.Creator from a read lambda; reified T lets newArray allocate a null-filled
 * typed array of the requested size.
 */
package app.ext2

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T : Parcelable> parcelableCreator(crossinline create: (Parcel) -> T?): Parcelable.Creator<T> {
    return object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T? = create(source)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
}
