/*
 * Extension helpers for strings: path pieces found by the first dot and first File.separator,
 * query-string parsing with UTF-8 decoding, hex-to-byte conversion, character filtering and
 * trimming, and delimiter tokenizing with optional whitespace trimming. The functions share no
 * state and call each other only where splitToArray wraps splitToList. Several return the receiver
 * unchanged when it is empty.
 */
package app.ext2

import app.text.RegexPatterns
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.StringTokenizer

fun CharSequence.containsWhitespace(): Boolean {
    if (isEmpty()) {
        return false
    }
    for (i in indices) {
        if (Character.isWhitespace(this[i])) {
            return true
        }
    }
    return false
}

/**
 * Uses the first dot and first separator: "a/b.tar.gz" gives "tar.gz", "b.c" gives "c" because a
 * missing separator (-1) is below any dot, and "d.x/f" gives "" because the dot comes before the
 * separator.
 */
fun String.extension(): String {
    if (isEmpty()) return this
    val dot = indexOf(".")
    val slash = indexOf(File.separator)

    if (dot == -1) return ""
    return if (slash < dot) substring(dot + 1) else ""
}

/**
 * Same first-dot, first-separator scan: "a/b.tar.gz" gives "b", "x.y" gives "x", "a/b" gives "b",
 * and "d.x/f" gives "f" because a dot before the separator is ignored.
 */
fun String.baseName(): String {
    if (isEmpty()) return this
    val dot = indexOf(".")
    val slash = indexOf(File.separator)

    if (slash == -1) {
        if (dot != -1) return substring(0, dot)
        return this
    }
    if (dot == -1) return substring(slash + 1)
    return if (slash < dot) substring(slash + 1, dot) else substring(slash + 1)
}

fun String?.matchesPattern(): Boolean {
    // Null gives false, and matches() requires the whole string, not just a part of it, to fit
    // RegexPatterns.PATTERN_URL.
    if (this == null) return false
    return RegexPatterns.PATTERN_URL.matcher(this).matches()
}

fun String.quote(): String {
    return StringBuilder()
        .append("'")
        .append(this)
        .append("'")
        .toString()
}

fun String.hexToBytes(): ByteArray {
    val len = length
    val data = ByteArray(len / 2)
    var i = 0
    while (i < len) {
        // Each pair of chars forms one byte, with the first char as the high nibble: "1f" gives (1
        // shl 4) + 15 = 31.
        data[i / 2] = ((Character.digit(this[i].toInt(), 16) shl 4)
                + Character.digit(this[i + 1].toInt(), 16)).toByte()
        i += 2
    }
    return data
}

fun String.parseQuery(): Map<String, String> {
    if (isEmpty()) return emptyMap()
    try {
        val result = HashMap<String, String>()
        // dropLastWhile removes only trailing empty pieces, so "a=1&" yields a single pair.
        val values = split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (ame in values) {
            // The value is everything after the first '='; names without a value are dropped,
            // and a repeated name keeps its last value.
            val pair = ame.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (pair.isEmpty()) continue
            // URLDecoder decodes percent escapes and turns '+' into a space; its checked exception
            // for an unknown charset is rethrown unchecked below.
            val name = URLDecoder.decode(pair[0], "UTF-8")
            if (pair.size > 1) {
                result[name] = URLDecoder.decode(pair[1], "UTF-8")
            }
        }
        return result
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException(e)
    }
}

// Keeps letters, digits, '_', '-' and '.'; any other char becomes 'x' followed by its index in hex.
fun String.encodeUnsafeChars(): String {
    val len = length
    val sb = StringBuilder(len * 2)
    for ((i, c) in withIndex()) {
        if (c in 'a'..'z'
            || c in 'A'..'Z'
            || c in '0'..'9'
            || c == '_'
            || c == '-'
            || c == '.'
        ) {
            sb.append(c)
        } else {
            sb.append('x')
            // The hex number is the char's position, not its code: "a b" becomes "ax1b".
            sb.append(Integer.toHexString(i))
        }
    }
    return sb.toString()
}

fun String.removeWhitespace(): String {
    if (isEmpty()) {
        return this
    }
    val removed = StringBuilder(this)
    var i = 0
    while (i < removed.length) {
        if (Character.isWhitespace(removed[i])) {
            removed.deleteCharAt(i)
            // After a delete, the next char shifts into index i, so i stays where it is; advancing
            // here would skip the second char of a run like two spaces.
            continue
        }
        i++
    }
    return removed.toString()
}


/**
 * Splits on a literal '?' and keeps the first piece: "path?q=1" gives "path".
 */
fun String.beforeQuery(): String = split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]

@JvmOverloads
fun String.splitToArray(
    delimiters: String = "?",
    trim: Boolean = true,
    removeEmpty: Boolean = true,
): Array<String> = splitToList(delimiters, trim, removeEmpty).toTypedArray()

@JvmOverloads
fun String.splitToList(
    delimiters: String = "?",
    trim: Boolean = true,
    removeEmpty: Boolean = true,
): List<String> {
    var string: String?
    val tokenizer = StringTokenizer(this, delimiters)

    val list = mutableListOf<String>()
    while (tokenizer.hasMoreTokens()) {
        string = tokenizer.nextToken()
        if (trim) {
            // Strips chars <= ' ' from both ends of the token
            val buf = string
            var i = 0
            var length = buf!!.length - 1
            var start = true
            // i moves forward past leading chars <= ' ', then length moves back past trailing
            // ones: " ab " ends with i=1 and length=2, giving "ab"; an all-space token ends with i
            // past length, giving "".
            while (i <= length) {
                val index = if (start) i else length
                val match: Boolean = buf!![index] <= ' '
                if (start) {
                    if (!match) {
                        start = false
                    } else {
                        i++
                    }
                } else {
                    if (!match) {
                        break
                    }
                    length--
                }
            }
            string = string?.subSequence(i, length + 1).toString()
        }
        if (!removeEmpty || string?.isNotEmpty() == true) {
            list.add(string.toString())
        }
    }
    return list
}


fun CharSequence.isBlank(): Boolean {
    if (isEmpty()) {
        return true
    }
    for (i in indices) {
        if (!Character.isWhitespace(this[i])) {
            return false
        }
    }
    return true
}

fun String.trimStartChar(c: Char): String {
    if (isEmpty()) {
        return this
    }
    val sb = StringBuilder(this)
    // Removes every leading copy of c: "//a" with '/' gives "a", and a string made only of c gives
    // "".
    while (sb.isNotEmpty() && sb[0] == c) {
        sb.deleteCharAt(0)
    }
    return sb.toString()
}

fun String.trimEndChar(c: Char): String {
    if (isEmpty()) {
        return this
    }
    val sb = StringBuilder(this)
    while (sb.isNotEmpty() && sb[sb.length - 1] == c) {
        sb.deleteCharAt(sb.length - 1)
    }
    return sb.toString()
}

fun String.fileName(): String {
    if (isEmpty()) {
        return this
    }
    // Only the first separator counts: "a/b/c" gives "b/c".
    val slash = indexOf(File.separator)
    if (slash != -1) {
        return substring(slash + 1)
    }
    return this
}
