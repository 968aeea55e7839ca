/*
 * Hashes a byte array with MD5 and returns the digest as a lowercase hex string, reporting any
 * failure to ErrorReporter and returning null.
 */
package util.core;

import errorreport.ErrorReporter;

import java.security.MessageDigest;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Md5Hash {

    @Nullable
    public static final String md5(@NotNull byte[] $this$md5) {
        Intrinsics.checkNotNullParameter($this$md5,"$this$md5");

        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // The whole array is digested in one call, giving 16 bytes whatever the input length,
            // an empty array included.
            final byte[] bytes = digest.digest($this$md5);

            Intrinsics.checkNotNullExpressionValue(bytes,"MessageDigest\n          \u2026            .digest(this)");
            String result = "";
            final int length = bytes.length;
            for (int i = 0; i < length; ++i) {
                // %02x prints each byte as unsigned two-digit hex, so byte -1 becomes ff, and the
                // 16 digest bytes always give 32 characters.
                final String format = String.format("%02x", Arrays.copyOf(new Object[] { bytes[i] }, 1));
                Intrinsics.checkNotNullExpressionValue(format,"java.lang.String.format(this, *args)");

                result += format;
            }
            return result;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
