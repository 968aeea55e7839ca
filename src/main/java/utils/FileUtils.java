package utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The named directory under the app's internal files directory (internal true) or under its
     * external files directory, falling back to the internal one when there is none. It is
     * created if missing.
     */
    public static File getDirectory(Context context, boolean internal, String name) {
        File root = internal ? context.getFilesDir() : context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the text as UTF-8, appending or replacing; parent directories are created. False when
     * the write fails.
     */
    public static boolean writeString(File file, String text, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the whole stream into out; neither stream is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** Deletes the file if it exists; false when it still exists afterwards. */
    public static boolean delete(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /** Moves from onto to, replacing to. */
    public static void move(File from, File to) throws IOException {
        delete(to);
        if (!from.renameTo(to)) {
            try (java.io.FileInputStream in = new java.io.FileInputStream(from);
                 FileOutputStream out = new FileOutputStream(to)) {
                copy(in, out);
            }
            delete(from);
        }
    }

    /** True when the path names an existing file. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
