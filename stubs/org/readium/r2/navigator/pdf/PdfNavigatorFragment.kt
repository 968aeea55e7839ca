// Stand-in for Readium's org.readium.r2.navigator.pdf.PdfNavigatorFragment (not served). Rendering
// PDF pages is not part of this stand-in: it shows the publication title.
package org.readium.r2.navigator.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.readium.r2.navigator.Navigator
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

class PdfNavigatorFragment(
    val publication: Publication,
    val initialLocator: Locator? = null,
    val listener: Navigator.Listener? = null
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = publication.metadata.title }
}
