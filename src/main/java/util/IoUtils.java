package util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.FileUtils;

/**
 * Closing and copying helpers for the question database files.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes quietly; a null or failing close is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            FileUtils.copy(in, out);
        }
    }
}
