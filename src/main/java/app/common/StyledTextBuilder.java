/*
 * A SpannableStringBuilder whose append methods return the builder itself, so styled runs of text
 * can be chained in one expression. Each appendX helper creates one span and passes it to
 * appendSpan. appendSpan appends the text and covers only the newly added range, so earlier text
 * keeps its own styling.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.selnotia.app.android.utils.CustomTypefaceSpan;

import textspan.DrawableSpan;

public class StyledTextBuilder extends SpannableStringBuilder {

    public StyledTextBuilder appendSpan(CharSequence text, Object span) {
        // start is taken before appending so the span covers only the new characters;
        // exclusive-exclusive means text inserted later at either edge does not take on the style.
        int start = length();
        append(text);
        setSpan(span, start, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public StyledTextBuilder appendColor(CharSequence text, @ColorInt int color) {
        return appendSpan(text, new ForegroundColorSpan(color));
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so callers
     * should pass a valid colour string.
     */
    public StyledTextBuilder appendColorHex(CharSequence text, String colorHex) {
        return appendSpan(text, new ForegroundColorSpan(Color.parseColor(colorHex)));
    }

    public StyledTextBuilder appendColorRes(CharSequence text, Context context, @ColorRes int colorRes) {
        @ColorInt int color = ContextCompat.getColor(context, colorRes);
        return appendSpan(text, new ForegroundColorSpan(color));
    }

    public StyledTextBuilder appendSize(CharSequence text, int textSize) {
        // The true flag treats textSize as density-independent pixels, so 16 means 16dp and not 16
        // raw pixels.
        return appendSpan(text, new AbsoluteSizeSpan(textSize, true));
    }

    public StyledTextBuilder appendBold(CharSequence text) {
        return appendSpan(text, new StyleSpan(Typeface.BOLD));
    }

    public StyledTextBuilder appendDrawable(CharSequence text, Context context, @DrawableRes int drawableRes) {
        return appendSpan(text, new DrawableSpan(context, drawableRes));
    }

    public StyledTextBuilder appendBitmap(CharSequence text, Context context, Bitmap bitmap) {
        return appendSpan(text, new DrawableSpan(context, bitmap));
    }

    public StyledTextBuilder appendStrikethrough(CharSequence text) {
        return appendSpan(text, new StrikethroughSpan());
    }

    public StyledTextBuilder appendFont(CharSequence text, Context context, @FontRes int fontRes) {
        Typeface typeface = ResourcesCompat.getFont(context, fontRes);
        return appendSpan(text, new CustomTypefaceSpan(typeface));
    }

    /**
     * Applies every given span to the same new range with flags 0, unlike the exclusive-exclusive
     * flags of appendSpan; with no spans the text is just appended.
     */
    public StyledTextBuilder appendSpans(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        int end = length();
        for (Object span : spans) {
            setSpan(span, start, end, 0);
        }
        return this;
    }
    /**
     * Overridden only to narrow the return type so chains keep the builder's own type; the
     * superclass does the actual append.
     */
    @Override
    public StyledTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Applies what only over the text just added, with the caller's flags, and returns the builder
     * for chaining.
     */
    @Override
    public StyledTextBuilder append(CharSequence text, Object what, int flags) {
        int start = length();
        append(text);
        int end = length();
        setSpan(what, start, end, flags);
        return this;
    }
}
