/*
 * A link-styled clickable span that stores a URL and, when tapped, passes that URL to
 * AdvertImageSaver.saveImage.
 */
package app.common;

import android.content.Context;
import android.view.View;

import media.AdvertImageSaver;

import org.jetbrains.annotations.NotNull;

public final class UrlSpan extends LinkSpan {

  @NotNull
  public final String url;

  public UrlSpan(@NotNull Context context, @NotNull String url) {
    super(context);
    this.url = url;
  }

  @Override
  public void onClick(@NotNull View widget) {
    AdvertImageSaver.saveImage(url);
  }
}
