// Stand-in for Readium's JSONable interface (org.readium.r2.shared.JSONable), kept under the renamed
// name the app's code casts to.
package cm0

import org.json.JSONObject

interface e_2 {
    fun toJSON(): JSONObject
}
