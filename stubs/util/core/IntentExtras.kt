// Stand-in for Readium's Intent extensions (org.readium.r2.shared.extensions.IntentKt:
// putPublication/getPublication), under the renamed name the app's code calls. The publication stays
// in memory; the intent carries its key.
package util.core

import android.content.Intent
import org.readium.r2.shared.publication.Publication
import java.util.UUID

object IntentExtras {

    private const val EXTRA_KEY = "publication"

    private val publications = mutableMapOf<String, Publication>()

    @JvmStatic
    fun putPublication(intent: Intent, publication: Publication) {
        val key = UUID.randomUUID().toString()
        synchronized(publications) {
            publications[key] = publication
        }
        intent.putExtra(EXTRA_KEY, key)
    }

    @JvmStatic
    fun getPublication(intent: Intent): Publication? {
        val key = intent.getStringExtra(EXTRA_KEY) ?: return null
        return synchronized(publications) { publications[key] }
    }
}
