/*
 * An abstract clickable span that reads the app's link colour once, when it is built, and draws
 * its text in that colour with no underline; subclasses supply onClick.
 */
package app.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import cn.selnotia.app.android.R;

import org.jetbrains.annotations.NotNull;

public abstract class LinkSpan extends ClickableSpan {
  public final int textColor;

  public LinkSpan(@NotNull Context context) {
    textColor = ContextCompat.getColor(context, R.color.selnotia__text_link_color);
  }

  @Override
  public void updateDrawState(@NotNull TextPaint ds) {
    int linkColor = textColor;
    // Both the paint's linkColor and its main colour are set, so the text takes the link colour
    // either way.
    ds.linkColor = linkColor;
    ds.setColor(linkColor);
    ds.setUnderlineText(false);
  }
}
