/*
 * Builds a small two-frame GIF in memory with javax.imageio and reads it back through GifDecoder,
 * which is given a supplier of GifInfoHandle and optionally GifOptions. twoFrameGif writes each
 * frame with graphic control, NETSCAPE loop-count and comment metadata, and child finds or adds
 * the metadata node being edited. The tests check size, frame timing, loop count, comment,
 * rendered pixels, sampling, refused bitmaps and recycling. A separate test checks that
 * BooleanGate holds waiting threads until it is opened. Robolectric supplies Bitmap.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.gif.BooleanGate;
import app.gif.GifDecoder;
import app.gif.GifOptions;
import pl.droidsonroids.gif.GifInfoHandle;

/** GIF decoder on a small two-frame GIF, and the gate its render thread waits on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GifTest {

    /**
     * Opaque ARGB values, matching what Bitmap.getPixel returns for the red and blue frames.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    @Test
    public void decodesFramesTimingLoopAndComment() throws Exception {
        byte[] gif = twoFrameGif(3);
        GifDecoder decoder = new GifDecoder(() -> new GifInfoHandle(gif));
        assertEquals(4, decoder.getWidth());
        assertEquals(3, decoder.getHeight());
        assertEquals(2, decoder.getNumberOfFrames());
        // A delay of 10 hundredths of a second gives 100 ms per frame, and the two frames make the
        // 200 ms total.
        assertEquals(100, decoder.getFrameDuration(1));
        assertEquals(200, decoder.getDuration());
        assertEquals(3, decoder.getLoopCount());
        // The comment is written on frame 0 only.
        assertEquals("hi", decoder.getComment());
        assertTrue(decoder.isAnimated());

        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        decoder.renderFrame(0, bitmap);
        // (3, 2) is the bottom-right pixel of the 4 by 3 frame.
        assertEquals(RED, bitmap.getPixel(3, 2));
        decoder.renderFrame(1, bitmap);
        assertEquals(BLUE, bitmap.getPixel(3, 2));
        // After rendering frame 1 the position is 100 ms, the length of frame 0 before it.
        assertEquals(100, decoder.getCurrentPosition());

        byte[] forever = twoFrameGif(0);
        // A loop count of 0 in the NETSCAPE block means endless looping, so this GIF also counts
        // as animated.
        assertTrue("loop count 0 loops forever", new GifDecoder(() -> new GifInfoHandle(forever)).isAnimated());
    }

    @Test
    public void optionsSampleTheSizeAndTooSmallBitmapsAreRefused() throws Exception {
        byte[] gif = twoFrameGif(1);
        GifOptions options = new GifOptions();
        // A sample size of 2 halves each side, so the width of 4 reads as 2.
        options.sampleSize = 2;
        GifDecoder sampled = new GifDecoder(() -> new GifInfoHandle(gif), options);
        assertEquals(2, sampled.getWidth());

        GifDecoder decoder = new GifDecoder(() -> new GifInfoHandle(gif));
        try {
            // 4 by 2 is one row short of the GIF's 3 rows.
            decoder.renderFrame(0, Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
            throw new AssertionError("a bitmap smaller than the GIF is refused");
        } catch (IllegalArgumentException expected) {
        }
        Bitmap recycled = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        try {
            decoder.renderFrame(0, recycled);
            throw new AssertionError("a recycled bitmap is refused");
        } catch (IllegalArgumentException expected) {
        }
        decoder.recycle();
        // After recycle the decoder reports a width of 0.
        assertEquals(0, decoder.getWidth());
    }

    @Test
    public void gateHoldsWaitersUntilOpened() throws Exception {
        BooleanGate gate = new BooleanGate();
        // two waiters: opening once lets both through
        CountDownLatch passed = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            new Thread(() -> {
                try {
                    gate.await();
                    passed.countDown();
                } catch (InterruptedException ignored) {
                }
            }).start();
        }
        // Before the gate opens, neither thread may get past await within 100 ms.
        assertFalse(passed.await(100, TimeUnit.MILLISECONDS));
        gate.setOpen(true);
        assertTrue(passed.await(2, TimeUnit.SECONDS));
        // Closing the gate makes isPassable false again.
        gate.close();
        assertFalse(gate.isPassable);
    }

    /** A 4x3 GIF: frame 0 all red, frame 1 all blue, 100 ms each, with a loop count and a comment. */
    static byte[] twoFrameGif(int loops) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            // Null stream metadata leaves the writer's defaults; a write sequence is needed to put
            // more than one frame into the file.
            writer.prepareWriteSequence(null);
            for (int color : new int[]{RED, BLUE}) {
                BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 3; y++) {
                    for (int x = 0; x < 4; x++) {
                        image.setRGB(x, y, color);
                    }
                }
                ImageWriteParam param = writer.getDefaultWriteParam();
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
                String format = metadata.getNativeMetadataFormatName();
                // Metadata is edited as a tree in the writer's native format and written back with
                // setFromTree before each frame is written.
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                IIOMetadataNode control = child(root, "GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                // GIF delay times count hundredths of a second, so 10 is 100 ms.
                control.setAttribute("delayTime", "10");
                control.setAttribute("transparentColorIndex", "0");
                IIOMetadataNode application = new IIOMetadataNode("ApplicationExtension");
                application.setAttribute("applicationID", "NETSCAPE");
                application.setAttribute("authenticationCode", "2.0");
                // The NETSCAPE2.0 sub-block is an id of 1 followed by a 16-bit little-endian loop
                // count: low byte loops, high byte 0, so counts 0 to 255 come through unchanged.
                application.setUserObject(new byte[]{1, (byte) loops, 0});
                child(root, "ApplicationExtensions").appendChild(application);
                IIOMetadataNode comment = new IIOMetadataNode("CommentExtension");
                comment.setAttribute("value", "hi");
                // Only the red, first frame carries the comment.
                if (color == RED) {
                    child(root, "CommentExtensions").appendChild(comment);
                }
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, metadata), param);
            }
            writer.endWriteSequence();
        }
        return bytes.toByteArray();
    }

    /**
     * Returns the existing child with that name, or appends an empty one, so the caller always
     * edits a node inside root, the tree that setFromTree reads.
     */
    private static IIOMetadataNode child(IIOMetadataNode root, String name) {
        for (int i = 0; i < root.getLength(); i++) {
            if (root.item(i).getNodeName().equals(name)) {
                return (IIOMetadataNode) root.item(i);
            }
        }
        IIOMetadataNode node = new IIOMetadataNode(name);
        root.appendChild(node);
        return node;
    }
}
