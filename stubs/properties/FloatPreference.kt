// Stand-in for Readium's org.readium.r2.shared.Incremental (not served), under the renamed name the
// app uses.
package properties

class FloatPreference(
    var value: Float,
    val min: Float,
    val max: Float,
    val step: Float,
    val suffix: String,
    ref: String,
    name: String
) : UserPropertyItem(ref, name) {

    override fun toString(): String = value.toString() + suffix
}
