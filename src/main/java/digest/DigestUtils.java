package digest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of strings and streams. The streams are read to the end and closed.
 */
public final class DigestUtils {

    private DigestUtils() {
    }

    /** The lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String md5Hex(String text) {
        return Md5Utils.hexDigest(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 of everything the stream holds. */
    public static byte[] digestStream(InputStream stream) throws IOException {
        MessageDigest digest = md5();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            stream.close();
        }
        return digest.digest();
    }

    /** Same as {@link #digestStream(InputStream)}. */
    public static byte[] digest(InputStream stream) throws IOException {
        return digestStream(stream);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
