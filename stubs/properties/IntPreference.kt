// Stand-in for Readium's org.readium.r2.shared.Enumerable (not served), under the renamed name the
// app uses.
package properties

class IntPreference(
    var index: Int,
    val values: List<String>,
    ref: String,
    name: String
) : UserPropertyItem(ref, name) {

    override fun toString(): String = values[index]
}
