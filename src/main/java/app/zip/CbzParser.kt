/*
 * Turns a CBZ zip archive into a Publication. Every entry whose name doesn't start with a dot goes
 * into the reading order, kept in archive order, and the first of them is marked as the cover.
 * parse opens the archive through openArchive and hashes the whole file with MD5 to make the
 * identifier. It then builds one Link per entry and returns the publication together with the open
 * container in a PubBox. If opening or listing the archive fails, parse returns null instead of
 * throwing. If only the hashing fails, the identifier is left null.
 */
package app.zip

import epub.publication.PubBox
import epub.publication.PublicationParser
import epub.publication.ReadingOrderLocators
import org.readium.r2.shared.format.Format
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.LocalizedString
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.PublicationCollection
import org.readium.r2.streamer.container.ContainerError
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * Comic Book Archive parser for CBZ packages.
 */
internal class CbzParser : PublicationParser {

    /**
     * Opens a zip archive.
     *
     * Throws:
     * - [ContainerError.missingFile] when the file doesn't exist
     */
    @Throws(IOException::class, ContainerError.missingFile::class)
    private fun openArchive(path: String): ZipEntryNames {
        val file = File(path)

        // Checked up front so that a missing path is reported as ContainerError.missingFile.
        if (!file.exists()) {
            throw ContainerError.missingFile(path)
        }

        return ZipEntryNames(path)
    }

    @Throws(InterruptedException::class)
    override fun parse(fileAtPath: String, fallbackTitle: String): PubBox? {
        val container: ZipEntryNames
        val fileNames: List<String>
        try {
            container = openArchive(fileAtPath)
            // Skip hidden entries
            fileNames = container.entryNames.filter { !it.startsWith(".") }.toList()
        } catch (e: Exception) {
            // Every exception lands here, including missingFile, so callers only ever see a null
            // result.
            return null
        }

        // Hashes the archive file itself, not its entries, so the identifier changes whenever any
        // byte of the file changes.
        val md5 = computeMd5(fileAtPath)

        val metadata = Metadata(
            identifier = md5,
            localizedTitle = LocalizedString(fallbackTitle)
        )

        val readingOrder = fileNames.mapIndexed { index, it ->
            val file = File(it)
            // The media type comes only from the extension, e.g. "page01.jpg" gives "jpg". An
            // unrecognized extension leaves the type null.
            val mediaType = Format.of(fileExtension = file.extension)?.mediaType?.toString()

            // Only index 0 gets the "cover" rel, so an archive whose first non-dot entry isn't an
            // image still uses that entry as its cover.
            Link(
                href = it,
                type = mediaType,
                rels = if (index == 0) setOf("cover") else emptySet(),
            )
        }

        // The same link list backs both the reading order and the "images" collection. Positions
        // are derived from the reading order.
        val publication = Publication(
            metadata = metadata,
            readingOrder = readingOrder,
            otherCollections = listOf(PublicationCollection(role = "images", links = readingOrder)),
            positionListFactory = ReadingOrderLocators(readingOrder, "image/*"),
        ).apply { type = Publication.TYPE.CBZ }

        return PubBox(publication, container)
    }

    private fun computeMd5(path: String): String? {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(path)
            val buffer = ByteArray(1024)
            val md = MessageDigest.getInstance("MD5")
            var numRead = 0
            // Reads in 1024-byte chunks until read returns -1, and only feeds the bytes actually
            // read into the digest.
            while (numRead != -1) {
                numRead = fis.read(buffer)
                if (numRead > 0) {
                    md.update(buffer, 0, numRead)
                }
            }
            val md5Bytes = md.digest()
            return toHex(md5Bytes)
        } catch (e: Exception) {
            return null
        } finally {
            // A failure while closing is swallowed so that it can't replace the digest already
            // being returned.
            try {
                fis?.close()
            } catch (e: Exception) {
            }
        }
    }

    private fun toHex(md5: ByteArray): String {
        var result = ""
        for (b in md5) {
            // Adding 256 always gives three hex digits, so dropping the first one keeps a leading
            // zero. Byte 0x0A becomes 266, then "10a", then "0a". Byte -1 becomes 511, then "1ff",
            // then "ff".
            var tmp = Integer.toHexString((b.toInt() and 0xff) + 256)
            result += tmp.substring(1)
        }
        return result
    }
}
