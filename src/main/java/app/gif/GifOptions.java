package app.gif;

/**
 * Decoding options: sampleSize 2 halves each side; opaque drops the alpha of the output.
 */
public class GifOptions {

    public int sampleSize = 1;

    public boolean opaque;
}
