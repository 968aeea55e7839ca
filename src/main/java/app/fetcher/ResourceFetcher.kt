/*
 * Declares the fetch and close contract that resource fetchers implement, with parameters
 * defaulting to empty.
 */
package app.fetcher

import java.io.IOException

import org.readium.r2.shared.fetcher.Resource
import org.readium.r2.shared.publication.Link

interface ResourceFetcher {

    @Throws(IOException::class)
    fun fetch(link: Link, parameters:Map<String, String> = mapOf()): Resource

    @Throws(IOException::class)
    fun close()

}
