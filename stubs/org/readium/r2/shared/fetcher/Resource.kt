// Stand-in for Readium's org.readium.r2.shared.fetcher.Resource (not served; internal in the
// library), with its error classes Error, NotFound, Forbidden and Other.
package org.readium.r2.shared.fetcher

interface Resource {

    fun close()

    sealed class Error(message: String, cause: Throwable? = null) : Exception(message, cause) {

        object NotFound : Error("Resource not found")

        object Forbidden : Error("Access to the resource is forbidden")

        class Other(cause: Throwable) : Error("Resource error: ${cause.message}", cause)
    }
}
