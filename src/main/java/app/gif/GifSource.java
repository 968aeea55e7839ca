package app.gif;

import java.io.IOException;

import pl.droidsonroids.gif.GifInfoHandle;

/**
 * Where a GifDecoder reads its GIF from.
 */
public interface GifSource {

    GifInfoHandle open() throws IOException;
}
