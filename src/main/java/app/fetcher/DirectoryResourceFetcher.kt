package app.fetcher

import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.nio.channels.Channels
import java.util.LinkedList

import app.mapping.Result

import org.readium.r2.shared.fetcher.Resource
import org.readium.r2.shared.fetcher.StreamResource
import org.readium.r2.shared.publication.Link

/**
 * [ResourceFetcher] which fetches resources from custom directories of your host machine.
 */
class DirectoryResourceFetcher(private val paths: Map<String, String>) : ResourceFetcher {

    /**
     * Held weakly so tracking does not keep resources alive. close() reaches only the ones still
     * referenced.
     */
    private val openedResources = LinkedList<WeakReference<Resource>>()

    /**
     * A simplified constructor allowing to map a single directory to a URL path.
     *
     * @param href URL path mapped to the directory.
     * @param path Path to a directory on the file system.
     */
    public constructor(href: String, path: String) : this(mapOf(href to path))

    @Throws(IOException::class)
    override fun fetch(link: Link, parameters: Map<String, String>): Resource {
        // The first key in the map's iteration order that prefixes link.href wins.
        for ((key, path) in paths) {
            if (link.href.startsWith(key)) {
                // Example: key "/static/" and href "/static/css/a.css" give File(path,
                // "css/a.css").
                val file = File(path, link.href.removePrefix(key))
                // This resolves ".." segments, so the prefix check below sees the real target.
                val canonicalPath = file.canonicalPath

                // Only serve files that stay inside the mapped directory
                val rootPath = File(path).canonicalPath
                if (canonicalPath == rootPath ||
                        canonicalPath.startsWith(rootPath.trimEnd(File.separatorChar) + File.separator)) {
                    try {
                        val rndAccess = RandomAccessFile(canonicalPath, "r")

                        val resource = FileResource(link, rndAccess)
                        openedResources.add(WeakReference(resource))
                        return resource
                    } catch (e: FileNotFoundException) {
                        return FailedResource(link, Resource.Error.NotFound)
                    } catch (e: SecurityException) {
                        return FailedResource(link, Resource.Error.Forbidden)
                    } catch (e: Exception) {
                        return FailedResource(link, Resource.Error.Other(e))
                    }
                }
            }
        }

        // Reached when no key matches or the path leaves its directory. It is reported like a
        // missing file.
        return FailedResource(link, Resource.Error.NotFound)
    }

    @Throws(IOException::class)
    override fun close() {
        openedResources
                .mapNotNull { it.get() }
                .forEach { it.close() }
        // Cleared so that a second close() finds nothing to close.
        openedResources.clear()
    }

    class FileResource(val link: Link, val file: RandomAccessFile) : StreamResource() {

        /**
         * Computed once at construction. It is null if the length cannot be read.
         */
        val length: Long? = try {
            file.length()
        } catch (e: Exception) {
            null
        }

        override fun link(): Link = link

        override fun metadataLength(): Long? = length

        /**
         * Every call wraps the same channel, so closing the file ends every stream returned here.
         */
        override fun stream(): Result<InputStream, Resource.Error> {
            return Result.success(
                    Channels.newInputStream(file.channel)
                            .let {
                                // Wraps only when needed, to avoid buffering twice.
                                if (it is BufferedInputStream) it else BufferedInputStream(it)
                            }
            )
        }

        @Throws(IOException::class)
        override fun close() {
            file.close()
        }
    }

}
