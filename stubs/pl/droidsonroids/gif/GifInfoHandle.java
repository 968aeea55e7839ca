// Stand-in for android-gif-drawable's GifInfoHandle (pl.droidsonroids.gif: not served; the real
// class is package-private and native). A plain-Java GIF decoder with the member names the app's
// GifDecoder calls: it parses the stream once, then composes frames into ARGB bitmaps.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GifInfoHandle {

    private static final int DISPOSE_BACKGROUND = 2;
    private static final int DISPOSE_PREVIOUS = 3;

    private static final class Frame {
        int x;
        int y;
        int width;
        int height;
        int[] colorTable;
        byte[] indices;
        int delayMs;
        int disposal;
        int transparentIndex = -1;
    }

    private int width;
    private int height;
    private int loopCount = 1;
    private String comment;
    private List<Frame> frames = new ArrayList<>();
    private int sampleSize = 1;
    private boolean opaque;
    private int currentIndex = -1;
    private boolean recycled;

    public GifInfoHandle(byte[] data) throws IOException {
        parse(data);
    }

    /**
     * Reads the whole stream into one byte array before parsing, while the library decodes the
     * stream natively and turns down a stream that does not support mark.
     */
    public GifInfoHandle(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        parse(out.toByteArray());
    }

    /** setOptions: sample size (1 = full size) and whether output pixels are made opaque. */
    public void a(int sampleSize, boolean opaque) {
        this.sampleSize = Math.max(1, sampleSize);
        this.opaque = opaque;
    }

    /** seekToFrame: renders frame index (composed over the frames before it) into the bitmap. */
    public void a(int frameIndex, Bitmap bitmap) {
        render(frameIndex, bitmap);
    }

    /** seekToFrame into a buffer that already holds earlier output; the result is the same. */
    public void b(int frameIndex, Bitmap bitmap) {
        render(frameIndex, bitmap);
    }

    /** getComment */
    public String b() {
        return comment;
    }

    /** getLoopCount: the NETSCAPE2.0 count (0 = forever), 1 when the stream has none. */
    public int f() {
        return recycled ? 0 : loopCount;
    }

    /** getHeight (after sampling) */
    public int g() {
        return recycled ? 0 : height / sampleSize;
    }

    /** getCurrentPosition: start time in ms of the frame rendered last. */
    public int h() {
        int position = 0;
        for (int i = 0; i < currentIndex && i < frames.size(); i++) {
            position += frames.get(i).delayMs;
        }
        return position;
    }

    /** getNumberOfFrames */
    public int k() {
        return frames.size();
    }

    /** getFrameDuration in ms */
    public int a(int index) {
        if (index < 0 || index >= frames.size()) {
            throw new IndexOutOfBoundsException("Frame index is out of bounds: " + index);
        }
        return frames.get(index).delayMs;
    }

    /** getDuration: all frame durations in ms. */
    public long a() {
        long duration = 0;
        for (Frame frame : frames) {
            duration += frame.delayMs;
        }
        return duration;
    }

    /** getAllocationByteCount: the decoded frame data held in memory. */
    public long m() {
        // Counts one byte per pixel index plus four per colour-table entry, so a 100x100 frame
        // with a 256-entry table adds 10000 + 1024 = 11024 bytes, where the library reports what
        // its native decoder has allocated.
        long bytes = 0;
        for (Frame frame : frames) {
            bytes += frame.indices.length + frame.colorTable.length * 4L;
        }
        return bytes;
    }

    /** getWidth (after sampling) */
    public int n() {
        return recycled ? 0 : width / sampleSize;
    }

    /** recycle: drops the decoded frames. */
    public void t() {
        // Frees nothing itself; it only lets the garbage collector take the frame list, while the
        // library releases its native memory here.
        recycled = true;
        frames = new ArrayList<>();
        currentIndex = -1;
    }

    private void render(int frameIndex, Bitmap bitmap) {
        if (recycled) {
            return;
        }
        if (frameIndex < 0 || frameIndex >= frames.size()) {
            throw new IndexOutOfBoundsException("Frame index is out of bounds: " + frameIndex);
        }
        // Each call builds a fresh canvas and composes every frame from the first up to
        // frameIndex, even when it seeks forward from the frame shown last, while the native
        // library goes on from its current frame when it seeks forward; so here the cost grows
        // with the index.
        int[] canvas = new int[width * height];
        int[] previous = null;
        for (int i = 0; i <= frameIndex; i++) {
            Frame frame = frames.get(i);
            if (frame.disposal == DISPOSE_PREVIOUS) {
                previous = canvas.clone();
            }
            drawFrame(canvas, frame);
            if (i < frameIndex) {
                if (frame.disposal == DISPOSE_BACKGROUND) {
                    fillRect(canvas, frame, 0);
                } else if (frame.disposal == DISPOSE_PREVIOUS && previous != null) {
                    canvas = previous;
                }
            }
        }
        int outWidth = n();
        int outHeight = g();
        int[] out = new int[outWidth * outHeight];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                int pixel = canvas[(y * sampleSize) * width + x * sampleSize];
                out[y * outWidth + x] = opaque ? pixel | 0xFF000000 : pixel;
            }
        }
        bitmap.setPixels(out, 0, outWidth, 0, 0, outWidth, outHeight);
        currentIndex = frameIndex;
    }

    private void drawFrame(int[] canvas, Frame frame) {
        for (int row = 0; row < frame.height; row++) {
            int y = frame.y + row;
            if (y >= height) {
                break;
            }
            for (int col = 0; col < frame.width; col++) {
                int x = frame.x + col;
                if (x >= width) {
                    break;
                }
                int index = frame.indices[row * frame.width + col] & 0xFF;
                if (index == frame.transparentIndex || index >= frame.colorTable.length) {
                    continue;
                }
                canvas[y * width + x] = frame.colorTable[index];
            }
        }
    }

    private void fillRect(int[] canvas, Frame frame, int color) {
        for (int y = frame.y; y < Math.min(height, frame.y + frame.height); y++) {
            for (int x = frame.x; x < Math.min(width, frame.x + frame.width); x++) {
                canvas[y * width + x] = color;
            }
        }
    }

    private void parse(byte[] data) throws IOException {
        Reader in = new Reader(data);
        String signature = new String(in.bytes(6), StandardCharsets.US_ASCII);
        if (!signature.startsWith("GIF")) {
            // Parse failures here are plain IOExceptions with a message, while the library throws
            // its GifIOException subclass, which carries an error reason.
            throw new IOException("Not a GIF: " + signature);
        }
        width = in.u16();
        height = in.u16();
        int packed = in.u8();
        in.u8();
        in.u8();
        int[] globalTable = (packed & 0x80) != 0 ? in.colorTable(2 << (packed & 7)) : null;

        int delayMs = 0;
        int disposal = 0;
        int transparentIndex = -1;
        while (true) {
            int block = in.u8();
            if (block == 0x3B) {
                break;
            } else if (block == 0x21) {
                int label = in.u8();
                if (label == 0xF9) {
                    in.u8();
                    int flags = in.u8();
                    disposal = (flags >> 2) & 7;
                    delayMs = in.u16() * 10;
                    int transparent = in.u8();
                    transparentIndex = (flags & 1) != 0 ? transparent : -1;
                    in.skipSubBlocks();
                } else if (label == 0xFF) {
                    byte[] application = in.subBlocks();
                    String name = new String(application, 0, Math.min(11, application.length), StandardCharsets.US_ASCII);
                    if ("NETSCAPE2.0".equals(name) && application.length >= 14 && application[11] == 1) {
                        loopCount = (application[12] & 0xFF) | ((application[13] & 0xFF) << 8);
                    }
                } else if (label == 0xFE) {
                    String text = new String(in.subBlocks(), StandardCharsets.US_ASCII);
                    comment = comment == null ? text : comment + text;
                } else {
                    in.skipSubBlocks();
                }
            } else if (block == 0x2C) {
                Frame frame = new Frame();
                frame.x = in.u16();
                frame.y = in.u16();
                frame.width = in.u16();
                frame.height = in.u16();
                int flags = in.u8();
                int[] localTable = (flags & 0x80) != 0 ? in.colorTable(2 << (flags & 7)) : null;
                frame.colorTable = localTable != null ? localTable : globalTable;
                if (frame.colorTable == null) {
                    throw new IOException("Frame without a color table");
                }
                int minCodeSize = in.u8();
                byte[] indices = decodeLzw(in.subBlocks(), minCodeSize, frame.width * frame.height);
                frame.indices = (flags & 0x40) != 0 ? deinterlace(indices, frame.width, frame.height) : indices;
                frame.delayMs = delayMs;
                frame.disposal = disposal;
                frame.transparentIndex = transparentIndex;
                frames.add(frame);
                delayMs = 0;
                disposal = 0;
                transparentIndex = -1;
            } else {
                throw new IOException("Unknown block 0x" + Integer.toHexString(block));
            }
        }
        if (frames.isEmpty()) {
            throw new IOException("GIF without frames");
        }
    }

    private static byte[] deinterlace(byte[] indices, int width, int height) {
        byte[] out = new byte[indices.length];
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        int source = 0;
        for (int pass = 0; pass < 4; pass++) {
            for (int row = starts[pass]; row < height; row += steps[pass]) {
                System.arraycopy(indices, source * width, out, row * width, width);
                source++;
            }
        }
        return out;
    }

    private static byte[] decodeLzw(byte[] data, int minCodeSize, int pixelCount) {
        int clear = 1 << minCodeSize;
        int endOfInformation = clear + 1;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int next = clear + 2;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        byte[] out = new byte[pixelCount];
        int outPos = 0;
        int old = -1;
        byte first = 0;
        int bits = 0;
        int datum = 0;
        int pos = 0;
        while (outPos < pixelCount) {
            while (bits < codeSize) {
                if (pos >= data.length) {
                    return out;
                }
                datum |= (data[pos++] & 0xFF) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == endOfInformation) {
                break;
            }
            if (old == -1) {
                out[outPos++] = suffix[code];
                old = code;
                first = suffix[code];
                continue;
            }
            int in = code;
            int sp = 0;
            if (code >= next) {
                stack[sp++] = first;
                code = old;
            }
            while (code >= clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[sp++] = first;
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = first;
                next++;
                if ((next & codeMask) == 0 && next < 4096) {
                    codeSize++;
                    codeMask = (1 << codeSize) - 1;
                }
            }
            old = in;
            while (sp > 0 && outPos < pixelCount) {
                out[outPos++] = stack[--sp];
            }
        }
        return out;
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        int u8() throws IOException {
            if (pos >= data.length) {
                throw new IOException("Unexpected end of GIF");
            }
            return data[pos++] & 0xFF;
        }

        int u16() throws IOException {
            return u8() | (u8() << 8);
        }

        byte[] bytes(int count) throws IOException {
            if (pos + count > data.length) {
                throw new IOException("Unexpected end of GIF");
            }
            byte[] out = Arrays.copyOfRange(data, pos, pos + count);
            pos += count;
            return out;
        }

        int[] colorTable(int size) throws IOException {
            int[] table = new int[size];
            for (int i = 0; i < size; i++) {
                table[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
            }
            return table;
        }

        byte[] subBlocks() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int size;
            while ((size = u8()) != 0) {
                out.write(bytes(size), 0, size);
            }
            return out.toByteArray();
        }

        void skipSubBlocks() throws IOException {
            int size;
            while ((size = u8()) != 0) {
                pos += size;
            }
        }
    }
}
