// Stand-in for Readium's org.readium.r2.shared.publication.presentation.Presentation (not served).
package org.readium.r2.shared.publication.presentation

import org.readium.r2.shared.publication.epub.EpubLayout

data class Presentation(val layout: EpubLayout? = null)
