// Stand-in for Readium's org.readium.r2.shared.publication.ContentLayout (not served): the text
// layout derived from the language and the reading progression.
package org.readium.r2.shared.publication

enum class ContentLayout {
    RTL, LTR, CJK_VERTICAL, CJK_HORIZONTAL;

    companion object {
        fun from(language: String?, readingProgression: ReadingProgression): ContentLayout {
            val lang = language?.substringBefore('-')?.lowercase()
            return when (lang) {
                "zh", "ja", "ko" ->
                    if (readingProgression == ReadingProgression.RTL) CJK_VERTICAL else CJK_HORIZONTAL
                "ar", "fa", "he" -> RTL
                else -> if (readingProgression == ReadingProgression.RTL) RTL else LTR
            }
        }
    }
}
