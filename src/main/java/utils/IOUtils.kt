package utils

import java.io.File
import java.io.InputStream

/**
 * Reads streams and files whole.
 */
object IOUtils {
    /** Reads the stream to its end and closes it. */
    @JvmStatic
    fun readBytes(input: InputStream): ByteArray = input.use { it.readBytes() }

    @JvmStatic
    fun readBytes(file: File?): ByteArray = file!!.readBytes()
}
