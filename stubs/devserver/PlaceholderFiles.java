// Part of the stand-in of the app's server (stubs/devserver): the plain placeholder files it
// serves for course media, written in code: a course video (MP4 with one H.264 track, 16x16 in
// one solid blue, one frame a second, each frame an IDR picture of a single uncompressed I_PCM
// macroblock) and a lecture note (a one-page PDF naming the video it belongs to).
package devserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class PlaceholderFiles {

    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
    /** Y, Cb, Cr of the frames' colour (blue). */
    private static final int[] COLOUR = {41, 240, 110};

    private PlaceholderFiles() {
    }

    /** The bits of one H.264 NAL unit's payload, the most significant first. */
    private static final class Bits {
        private final ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    rbsp.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        /** Exp-Golomb code of an unsigned value (ue(v); se(v) of 0 is the same single 1 bit). */
        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        /** The NAL unit: header byte, payload with its stop bit, 0x03 inserted after two zero bytes. */
        byte[] nal(int header) {
            u(1, 1).align();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(header);
            int zeros = 0;
            for (byte b : rbsp.toByteArray()) {
                if (zeros == 2 && (b & 0xff) <= 3) {
                    out.write(3);
                    zeros = 0;
                }
                out.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return out.toByteArray();
        }
    }

    /** A video of the given length in seconds. */
    static byte[] video(int seconds) {
        // SPS: baseline, level 1.0, frame_num of 4 bits, POC type 2, one 16x16 macroblock, no VUI
        byte[] sps = new Bits().u(8, 66).u(8, 0xc0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(0).ue(0).u(1, 1).u(1, 1).u(1, 0).u(1, 0).nal(0x67);
        // PPS: CAVLC, one slice group, QP 26, no deblocking control
        byte[] pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .ue(0).ue(0).ue(0).u(1, 0).u(1, 0).u(1, 0).nal(0x68);
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        int[] sizes = new int[seconds];
        for (int i = 0; i < seconds; i++) {
            // IDR slice: first_mb 0, type I, pps 0, frame_num 0, idr_pic_id, ref marking, qp delta 0,
            // then the macroblock as I_PCM (mb_type 25) with its 256 luma and 2x64 chroma samples
            Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(i % 2).u(1, 0).u(1, 0).ue(0).ue(25).align();
            for (int s = 0; s < 384; s++) {
                slice.u(8, COLOUR[s < 256 ? 0 : s < 320 ? 1 : 2]);
            }
            byte[] nal = slice.nal(0x65);
            samples.write(ints(nal.length), 0, 4);
            samples.write(nal, 0, nal.length);
            sizes[i] = nal.length + 4;
        }
        byte[] ftyp = box("ftyp", ascii("isom"), ints(0x200), ascii("isomiso2avc1mp41"));
        byte[] moov = moov(seconds, sps, pps, sizes, 0);
        moov = moov(seconds, sps, pps, sizes, ftyp.length + moov.length + 8);
        return concat(ftyp, moov, box("mdat", samples.toByteArray()));
    }

    private static byte[] moov(int seconds, byte[] sps, byte[] pps, int[] sizes, int dataOffset) {
        int duration = seconds * 1000;
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, duration, 0x10000, 0x01000000, 0, 0), ints(MATRIX),
                ints(0, 0, 0, 0, 0, 0, 2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, duration, 0, 0, 0, 0), ints(MATRIX), ints(16 << 16, 16 << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, duration, 0x55c40000));
        byte[] hdlr = box("hdlr", ints(0, 0), ascii("vide"), ints(0, 0, 0), ascii("VideoHandler\0"));
        byte[] avcC = box("avcC", new byte[]{1, 66, (byte) 0xc0, 10, (byte) 0xff, (byte) 0xe1},
                ByteBuffer.allocate(2).putShort((short) sps.length).array(), sps,
                new byte[]{1}, ByteBuffer.allocate(2).putShort((short) pps.length).array(), pps);
        byte[] sampleEnd = new byte[38];
        sampleEnd[1] = 1;
        sampleEnd[35] = 0x18;
        sampleEnd[36] = (byte) 0xff;
        sampleEnd[37] = (byte) 0xff;
        byte[] avc1 = box("avc1", ints(0, 1, 0, 0, 0, 0, 16 << 16 | 16, 0x480000, 0x480000, 0), sampleEnd, avcC);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), avc1), box("stts", ints(0, 1, sizes.length, 1000)),
                box("stsc", ints(0, 1, 1, sizes.length, 1)), box("stsz", ints(0, 0, sizes.length), ints(sizes)),
                box("stco", ints(0, 1, dataOffset)));
        byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    /** A one-page PDF whose page shows the line given (ASCII). */
    static byte[] lectureNote(String line) {
        String content = "BT /F1 18 Tf 72 720 Td (" + line + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return ascii(pdf.toString());
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return ByteBuffer.allocate(8 + body.length).putInt(8 + body.length).put(ascii(type)).put(body).array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
