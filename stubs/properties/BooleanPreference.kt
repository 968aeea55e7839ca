// Stand-in for Readium's org.readium.r2.shared.Switchable (not served), under the renamed name the
// app uses.
package properties

class BooleanPreference(
    val onValue: String,
    val offValue: String,
    var isOn: Boolean,
    ref: String,
    name: String
) : UserPropertyItem(ref, name) {

    override fun toString(): String = if (isOn) onValue else offValue
}
