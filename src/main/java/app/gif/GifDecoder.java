/*
 * Wraps a GifInfoHandle opened from a GifSource. Construction opens the handle and, when options
 * are given, passes their sample size and opaque flag to it. Rendering checks the target bitmap
 * before delegating, so a recycled or undersized bitmap fails with IllegalArgumentException and
 * never reaches the handle. The remaining methods forward straight to the handle, and isAnimated
 * combines two of them.
 */
package app.gif;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import pl.droidsonroids.gif.GifInfoHandle;

public class GifDecoder {

  public final GifInfoHandle handle;

  public GifDecoder(final @NonNull GifSource source) throws IOException {
    this(source, null);
  }

  public GifDecoder(final @NonNull GifSource source, final @Nullable GifOptions options) throws IOException {
    this.handle = source.open();
    // A null options leaves the handle as opened, with nothing applied.
    if (options != null) {
      this.handle.a(options.sampleSize, options.opaque);
    }
  }

  public void renderFrame(final @IntRange(from = 0, to = Integer.MAX_VALUE) int frameIndex, final @NonNull Bitmap bitmap) {
    checkBitmap(bitmap);
    handle.a(frameIndex, bitmap);
  }

  public void renderFrameInPlace(final @IntRange(from = 0, to = Integer.MAX_VALUE) int frameIndex, final @NonNull Bitmap bitmap) {
    checkBitmap(bitmap);
    handle.b(frameIndex, bitmap);
  }

  public String getComment() {
    return handle.b();
  }

  public int getLoopCount() {
    return handle.f();
  }

  public int getHeight() {
    return handle.g();
  }

  public int getCurrentPosition() {
    return handle.h();
  }

  public int getNumberOfFrames() {
    return handle.k();
  }

  public int getFrameDuration(final @IntRange(from = 0) int index) {
    return handle.a(index);
  }

  public long getDuration() {
    return handle.a();
  }

  public long getAllocatedMemory() {
    return handle.m();
  }

  public int getWidth() {
    return handle.n();
  }

  /**
   * Needs more than one frame; a loop count of 0 means the animation loops forever, so it
   * counts as animated here.
   */
  public boolean isAnimated() {
    // A negative loop count gives false even with many frames; for example, 3 frames with loop
    // count 0 gives true, and 1 frame gives false whatever the loop count.
    return getNumberOfFrames() > 1 && getLoopCount() >= 0;
  }

  public void recycle() {
    handle.t();
  }

  private void checkBitmap(Bitmap bitmap) {
    if (bitmap.isRecycled()) {
      throw new IllegalArgumentException("Bitmap is recycled");
    }
    // Compared against the same values that getWidth and getHeight return; for a 100x80 GIF a
    // 100x79 bitmap is rejected, while a 120x80 one passes because larger is allowed.
    if (bitmap.getWidth() < handle.n() || bitmap.getHeight() < handle.g()) {
      throw new IllegalArgumentException("Bitmap ia too small, size must be greater than or equal to GIF size");
    }
  }

}
