// Stand-in for Readium's org.readium.r2.navigator.Navigator (not served), with its Listener.
package org.readium.r2.navigator

import androidx.lifecycle.LiveData
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator

interface Navigator {

    val currentLocator: LiveData<Locator?>

    fun go(locator: Locator, animated: Boolean = false, completion: () -> Unit = {}): Boolean

    fun go(link: Link, animated: Boolean = false, completion: () -> Unit = {}): Boolean

    fun goForward(animated: Boolean = false, completion: () -> Unit = {}): Boolean

    fun goBackward(animated: Boolean = false, completion: () -> Unit = {}): Boolean

    interface Listener
}
