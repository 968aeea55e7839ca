// Stand-in for Readium's org.readium.r2.shared.publication.Metadata (not served).
package org.readium.r2.shared.publication

import org.readium.r2.shared.publication.presentation.Presentation

/**
 * Authors are plain strings here, not Readium's Contributor objects.
 */
data class Metadata(
    val identifier: String? = null,
    val localizedTitle: LocalizedString,
    val languages: List<String> = emptyList(),
    val authors: List<String> = emptyList(),
    val readingProgression: ReadingProgression = ReadingProgression.AUTO,
    val presentation: Presentation = Presentation()
) {
    val title: String get() = localizedTitle.string
}
