// Stand-in for Readium's org.readium.r2.shared.UserProperties (not served): the reader's user
// settings, held as the renamed property types the app uses (properties.*).
package org.readium.r2.shared

import properties.BooleanPreference
import properties.FloatPreference
import properties.IntPreference
import properties.UserPropertyItem

class UserProperties {

    val properties: MutableList<UserPropertyItem> = mutableListOf()

    fun addSwitchable(onValue: String, offValue: String, on: Boolean, ref: String, name: String) {
        properties.add(BooleanPreference(onValue, offValue, on, ref, name))
    }

    fun addEnumerable(index: Int, values: List<String>, ref: String, name: String) {
        properties.add(IntPreference(index, values, ref, name))
    }

    fun addIncremental(value: Float, min: Float, max: Float, step: Float, suffix: String, ref: String, name: String) {
        properties.add(FloatPreference(value, min, max, step, suffix, ref, name))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : UserPropertyItem> getByRef(ref: String): T =
        properties.first { it.ref == ref } as T
}
