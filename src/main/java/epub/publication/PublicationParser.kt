package epub.publication

import java.io.File

/**
 * Parses a publication file into a [PubBox]: the publication and the container it is read from.
 * Returns null when the file can't be parsed.
 */
interface PublicationParser {

    fun parse(fileAtPath: String, fallbackTitle: String = File(fileAtPath).name): PubBox?
}
