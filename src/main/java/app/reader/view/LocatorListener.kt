/*
 * A location-change callback whose only method does nothing by default and is deprecated.
 */
package app.reader.view

import org.readium.r2.navigator.Navigator
import org.readium.r2.shared.publication.Locator

interface LocatorListener {

    @Deprecated("Observe [currentLocator] instead")
    fun locationDidChange(navigator: Navigator? = null, locator: Locator) {}

}
