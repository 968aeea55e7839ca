package app.fetcher

import org.readium.r2.shared.fetcher.Resource
import org.readium.r2.shared.publication.Link

/**
 * A resource that could not be opened: it holds the link asked for and the error to report.
 */
class FailedResource(val link: Link, val error: Resource.Error) : Resource {

    override fun close() {}
}
