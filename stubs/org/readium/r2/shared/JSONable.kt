// Stand-in for Readium's JSONable interface (org.readium.r2.shared.JSONable): an object with a JSON
// form.
package org.readium.r2.shared

import org.json.JSONObject

interface JSONable {
    fun toJSON(): JSONObject
}
