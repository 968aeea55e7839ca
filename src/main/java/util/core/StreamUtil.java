/*
 * Copies at most a limit of bytes from an InputStream to an OutputStream and returns the count.
 * readBytes uses that copy with the default 8192-byte buffer to collect up to the limit into a new
 * byte array.
 */
package util.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class StreamUtil {

    /**
     * Uses a buffer of 8192 bytes when bit 2 of the mask is set.
     */
    public static int copyTo$default(InputStream $this$copyTo, OutputStream out, long limit, int bufferSize, int i, Object obj) throws IOException {
        // Mask 4 selects the default, so the bufferSize argument, 0 from readBytes, is ignored.
        if((i & 4) != 0) {
            bufferSize = 8192;
        }

        return copyTo($this$copyTo, out, limit, bufferSize);
    }

    public static final int copyTo(@NotNull InputStream $this$copyTo, @NotNull OutputStream out, long limit, int bufferSize) throws IOException {

        Intrinsics.checkNotNullParameter($this$copyTo,"$this$copyTo");
        Intrinsics.checkNotNullParameter(out,"out");
        int remaining = (int)limit;
        byte[] buffer = new byte[bufferSize];
        // Each read asks for no more than what is left of the limit; with limit 10000 and buffer
        // 8192 the reads ask for 8192, then at most 1808.
        int read = $this$copyTo.read(buffer, 0, Math.min(bufferSize, remaining));
        int bytes = 0;

        // Ends at end of stream, or once remaining reaches 0, because a zero-length read returns
        // 0.
        for(; read > 0; read = $this$copyTo.read(buffer, 0, Math.min(bufferSize, remaining))) {
            remaining -= read;
            out.write(buffer, 0, read);
            bytes += read;
        }

        return bytes;
    }

    @NotNull
    public static final byte[] readBytes(@NotNull InputStream $this$read, long limit) throws IOException {
        Intrinsics.checkNotNullParameter($this$read,"$this$read");
        // Only presizes the buffer, to the largest of 8192, the stream's available estimate and
        // the limit; the copy itself still stops at the limit.
        int available = Math.max(8192, Math.max($this$read.available(), (int)limit));
        ByteArrayOutputStream buffer;
        ByteArrayOutputStream out = buffer = new ByteArrayOutputStream(available);

        copyTo$default($this$read, (OutputStream)out, limit, 0, 4, (Object)null);
        byte[] byteArray = buffer.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray,"buffer.toByteArray()");
        return byteArray;
    }
}
