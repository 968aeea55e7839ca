/*
 * Streams a file through a SHA-256 MessageDigest in 4 KB chunks and returns the 32-byte digest. It
 * returns an empty array instead when the file is empty, cannot be opened or read, or the
 * algorithm is unavailable, so failures are never thrown and are only reported through
 * ErrorLogger.
 */
package digest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.ErrorLogger;

/**
 * 文件哈希
 */
public abstract class FileHasher {
    /**
     * Used only as the ErrorLogger tag; the digest itself is requested by the name "SHA-256".
     */
    public static final String ALGORITHM = "SHA256";

    public static final int BUFFER_SIZE = 4 * 1024;

    public static byte[] computeSha256(final File f) {
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            is = new BufferedInputStream(new FileInputStream(f));

            byte[] buf = new byte[BUFFER_SIZE];
            int totalBytes = 0;
            while (true) {
                int bytes = is.read(buf);
                if (bytes == -1) {
                    break;
                }
                totalBytes += bytes;
                digest.update(buf, 0, bytes);
            }
            // A zero-byte file falls through to the empty array rather than returning the digest
            // of empty input, so callers cannot tell it apart from a failure.
            if (totalBytes > 0) {
                return digest.digest();
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            ErrorLogger.logError(ALGORITHM, "An exception occurred while computing file 'SHA-256'.");

        } finally {
            // is stays null when getInstance or the FileInputStream constructor throws, so close
            // is skipped in those cases.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorLogger.logError(ALGORITHM, "An exception occurred while closing the 'Closeable' object.");
                }
            }
        }
        return new byte[0];
    }
}
