package digest;

/**
 * Hex forms of digests, in lower case as the server sends its checksums.
 */
public final class Md5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Utils() {
    }

    public static String hexDigest(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /** Same as {@link #hexDigest(byte[])}. */
    public static String bytesToHexString(byte[] bytes) {
        return hexDigest(bytes);
    }
}
