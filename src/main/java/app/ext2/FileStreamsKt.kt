package app.ext2

import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Reader
import java.io.Writer
import java.net.HttpURLConnection
import java.net.URLConnection
import java.nio.charset.Charset

/**
 * Extensions and functions for working with files and streams.
 *
 */

/**
 * Runs [action] on this Closeable, ignores any IOException and then closes it quietly.
 *
 */
fun <T : Closeable> T.use(action: (T) -> Unit) {
    // The closeable is always closed. IOExceptions from action are swallowed, but other exceptions
    // still propagate after closing.
    try {
        action(this)
    } catch (e: IOException) {
    } finally {
        closeQuietly(this)
    }
}

/**
 * Reads the whole reader as text.
 *
 */
fun Reader.readText(): String {
    val builder = StringBuilder()
    // Reads in 8192-char chunks until read returns -1. An empty reader gives "". The reader is not
    // closed.
    val buffer = CharArray(8192)
    var count = read(buffer)
    while (count != -1) {
        builder.append(buffer, 0, count)
        count = read(buffer)
    }
    return builder.toString()
}

/**
 * Quietly close a Closeable objects.
 *
 */
fun <T : Closeable> closeQuietly(closeable: T?) {
    // Null does nothing, and an IOException from close is ignored.
    closeable?.let {
        try {
            closeable.close()
        } catch (e: IOException) {
        }
    }
}

/**
 * Disconnects a http connection if it is http connection.
 *
 */
fun URLConnection.disconnect2() {
    // Only HTTP connections can be disconnected; other connection types are left unchanged.
    if (this is HttpURLConnection) {
        this.disconnect()
    }
}


/**
 * Read the stream as text
 *
 */
@JvmOverloads
fun InputStream.readText(charset: Charset = Charsets.UTF_8): String {
    // Neither the reader nor this stream is closed here, so the caller owns closing it.
    return InputStreamReader(this, charset).readText()
}

/**
 * Read the stream as lines.
 *
 */
@JvmOverloads
fun InputStream.readLines(charset: Charset = Charsets.UTF_8): List<String> =
    InputStreamReader(this, charset).readLines()

/**
 * Reads the given stream line by line and returns each line as a String.
 */
fun Reader.readLines(): List<String> = BufferedReader(this).lineSequence().toList()

/**
 * Reads the file as text.
 *
 */
@JvmOverloads
fun File.readText(charset: Charset = Charsets.UTF_8): String =
    FileInputStream(this).let { try { it.readText(charset) } finally { closeQuietly(it) } }

/**
 * Read a file as lines
 */
@JvmOverloads
fun File.readLines(charset: Charset = Charsets.UTF_8): List<String> =
    FileInputStream(this).let { try { it.readLines(charset) } finally { closeQuietly(it) } }

/**
 * Write text to a stream.
 *
 */
@JvmOverloads
fun OutputStream.writeText(string: String, charset: Charset = Charsets.UTF_8) =
    OutputStreamWriter(this, charset).run {
        // Flushes so the writer's buffered chars reach the stream. The writer is not closed, so
        // the stream stays open.
        write(string)
        flush()
    }

/**
 * Writes each element of [collection] to this `Writer`, each followed by the [separator] string.
 * A null element writes only the separator.
 */
@JvmOverloads
fun Writer.writeLines(collection: Collection<*>?, separator: String = "\n") {
    collection?.forEach {
        // The separator also follows the last element, so ["a", null] writes "a\n\n".
        it?.let { this.write(it.toString()) }
        this.write(separator)
    }
}

/**
 * Writes each element of [collection] to this stream in [charset], each followed by the
 * [separator] string. A null element writes only the separator.
 */
@JvmOverloads
fun OutputStream.writeLines(
    collection: Collection<*>?, charset: Charset = Charsets.UTF_8, separator: String = "\n"
) {
    collection?.forEach {
        // Each element and separator is encoded separately, which means one write call per piece.
        it?.let { this.write(it.toString().toByteArray(charset)) }
        this.write(separator.toByteArray(charset))
    }
}

/**
 * Writes each element of [collection] to this file in [charset], each followed by the
 * [separator] string. A null element writes only the separator.
 */
@JvmOverloads
fun File.writeLines(
    collection: Collection<*>?, charset: Charset = Charsets.UTF_8, separator: String = "\n"
) {
    // FileOutputStream truncates an existing file rather than appending.
    FileOutputStream(this).let { try { it.writeLines(collection, charset, separator) } finally { it.close() } }
}

/**
 * Deletes this file, or this directory together with its contents.
 *
 * @return `true` if nothing existed or the final deletion succeeded, `false` otherwise.
 */
fun File.deleteRecursively(): Boolean {
    // A missing path counts as success.
    if (exists()) {
        if (isFile) {
            return delete()
        } else if (isDirectory) {
            // Child deletion results are ignored. Success depends only on the final delete, which
            // fails if any child remains.
            for (file in listFiles() ?: return false) {
                if (file.isFile) file.delete()
                else if (file.isDirectory) file.deleteRecursively()
            }
            return delete()
        }
    } else {
        return true
    }

    // Reached for a path that exists but is neither a file nor a directory.
    return false
}
