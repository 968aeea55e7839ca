package cn.selnotia.app.android.ebook.epubreader

/**
 * Digest algorithms by their MessageDigest name.
 */
enum class HashAlgorithm(val key: String) {
    MD5("MD5"),
    SHA256("SHA-256")
}
