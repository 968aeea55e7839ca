package file

/**
 * File names from arbitrary text: characters a file name (or a URL path segment) cannot hold
 * become '_'.
 */
object FileNameUtils {
    private val ILLEGAL = Regex("[\\\\/:*?\"<>|\\s#%]")

    @JvmStatic
    fun toFileName(name: String): String = name.replace(ILLEGAL, "_")
}
