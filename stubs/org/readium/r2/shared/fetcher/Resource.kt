// Stand-in for Readium's org.readium.r2.shared.fetcher.Resource (not served; internal in the
// library). The error classes keep the renamed names the app's code calls: a_2 = Error,
// b = NotFound, a_3 = Forbidden, c_2 = Other.
package org.readium.r2.shared.fetcher

interface Resource {

    fun close()

    sealed class a_2(message: String, cause: Throwable? = null) : Exception(message, cause) {

        class b private constructor() : a_2("Resource not found") {
            companion object {
                @JvmField val a = b()
            }
        }

        class a_3 private constructor() : a_2("Access to the resource is forbidden") {
            companion object {
                @JvmField val a = a_3()
            }
        }

        class c_2(cause: Throwable) : a_2("Resource error: ${cause.message}", cause)
    }
}
