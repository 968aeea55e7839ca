// Stand-in for Readium's org.readium.r2.shared.publication.ReadingProgression (not served).
package org.readium.r2.shared.publication

enum class ReadingProgression(val value: String) {
    RTL("rtl"), LTR("ltr"), TTB("ttb"), BTT("btt"), AUTO("auto");

    companion object {
        fun from(value: String?): ReadingProgression = values().firstOrNull { it.value == value } ?: AUTO
    }
}
