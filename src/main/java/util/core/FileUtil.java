/*
 * Provides two File helpers. One computes an MD5 checksum of a file's contents as lowercase hex,
 * reporting any failure to ErrorReporter and returning null. The other tests whether one file is
 * an ancestor of another after both are resolved to canonical paths.
 */
package util.core;

import errorreport.ErrorReporter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileUtil {

    @Nullable
    public static final String fileMd5(@NotNull File $this$md5) {
        Intrinsics.checkNotNullParameter($this$md5,"$this$md5");
        String result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is streamed through one fixed-size buffer, so memory use does not grow with
            // file size.
            byte[] buffer = new byte['\u7d00'];
            int read = 0;
            FileInputStream input = new FileInputStream($this$md5);

            try {
                // End of file (-1) or a 0-byte read stops the loop; each chunk feeds only the
                // bytes actually read.
                while((read = input.read(buffer, 0, buffer.length)) > 0) {
                    md.update(buffer, 0, read);
                }

                Unit unit = Unit.INSTANCE;
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(input, error);
                }
            }

            CloseableKt.closeFinally((Closeable)input, (Throwable)null);
            byte[] digest = md.digest();
            Intrinsics.checkNotNullExpressionValue(digest,"md.digest()");
            byte[] bytes = digest;
            result = "";
            for (int i = 0, length = bytes.length; i < length; ++i) {
                // Each byte becomes two hex digits, with negative bytes printed unsigned (-1 gives
                // ff), so the 16-byte digest yields 32 characters.
                String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(bytes[i])}, 1));
                Intrinsics.checkNotNullExpressionValue(format,"java.lang.String.format(this, *args)");
                result += format;
            }
        } catch (Exception error) {
            ErrorReporter.report(error);
            result = null;
        }

        return result;
    }

    public static final boolean isParentOf(@NotNull File $this$isParentOf, @NotNull File other) throws IOException {
        Intrinsics.checkNotNullParameter($this$isParentOf, "$this$isParentOf");
        Intrinsics.checkNotNullParameter(other, "other");
        File canonicalParent = $this$isParentOf.getCanonicalFile();
        File canonicalOther = other.getCanonicalFile();
        Intrinsics.checkNotNullExpressionValue(canonicalOther, "other.canonicalFile");
        // The walk starts at other's parent, so a file compared with itself gives false; for /a
        // and /a/b/c it visits /a/b, then /a, and returns true.
        for (File parent = canonicalOther.getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (Intrinsics.areEqual(parent, canonicalParent)) {
                return true;
            }
        }
        return false;
    }
}
