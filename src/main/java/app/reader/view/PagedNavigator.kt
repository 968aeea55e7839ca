/*
 * A navigator that turns pages forward or backward and reports its reading progression; each turn
 * also takes a completion callback.
 */
package app.reader.view

import org.readium.r2.navigator.Navigator
import org.readium.r2.shared.publication.ReadingProgression

interface PagedNavigator : Navigator {

    val readingProgression: ReadingProgression

    fun pageForward(animated: Boolean, completion: () -> Unit): Boolean

    fun pageBackward(animated: Boolean, completion: () -> Unit): Boolean

}
