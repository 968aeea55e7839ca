// Stand-in for Readium's org.readium.r2.shared.Injectable (not served): kinds of resources the
// local server injects into pages.
package org.readium.r2.shared

enum class Injectable(val rawValue: String) {
    Script("scripts"), Style("styles"), Font("fonts")
}
