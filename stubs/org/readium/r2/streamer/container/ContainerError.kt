// Stand-in for Readium's org.readium.r2.streamer.container.ContainerError (not served).
package org.readium.r2.streamer.container

sealed class ContainerError(message: String) : Exception(message) {

    object fileNotFound : ContainerError("File not found")

    class missingFile(val path: String) : ContainerError("Missing file: $path")
}
