// Stand-in for Readium's org.readium.r2.shared.fetcher.StreamResource (not served; internal in the
// library): a resource read from a stream.
package org.readium.r2.shared.fetcher

import app.mapping.Result
import org.readium.r2.shared.publication.Link
import java.io.InputStream

abstract class StreamResource : Resource {

    abstract fun link(): Link

    abstract fun metadataLength(): Long?

    abstract fun stream(): Result<InputStream, Resource.Error>
}
