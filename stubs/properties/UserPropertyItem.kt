// Stand-in for Readium's org.readium.r2.shared.UserProperty (not served), under the renamed name
// the app uses: one ReadiumCSS user setting, written as "name: value" to the pages.
package properties

import org.json.JSONObject

abstract class UserPropertyItem(val ref: String, val name: String) {

    fun getJson(): JSONObject = JSONObject().put("name", name).put("value", toString())
}
