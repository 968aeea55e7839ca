/*
 * Holds the size, margins, padding, colors, icons and visibility that an ad display reads through
 * the AdDisplayStyle getters. Each field is public and also has both a getter and a setter, so
 * writing the field directly and calling the setter change the same state. The Integer fields are
 * boxed so they can stay null until set, while the int fields start at 0 unless a default is given
 * here.
 */
package ad.display;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import cn.callalin.android.advert_sdk.R;

import style.AdDisplayStyle;

public class AdDisplayConfig implements AdDisplayStyle {
    /**
     * Sizes have no default, so they stay 0 until setWidth or setHeight runs.
     */
    public int width;
    public int height;

    public int marginTop;
    public int marginLeft;
    public int marginBottom;
    public int marginRight;
    /**
     * Defaults to 1 rather than 0, so a config read before setDisplayMode is called reports 1.
     */
    public int displayMode = 1;
    /**
     * Marked deprecated along with its accessors, and it stays null unless setLegacyTextColorRes
     * is called.
     */
    @Deprecated
    public Integer legacyTextColorRes;
    @Deprecated
    public Integer legacyIconRes;

    /**
     * Annotated as a packed color value, unlike backgroundRes below, which holds a drawable
     * resource id. Both can be set at once, and neither setter clears the other.
     */
    @ColorInt
    public Integer backgroundColor;
    @DrawableRes
    public Integer backgroundRes;
    public Integer tintColor;
    /**
     * Starts as the SDK's text-ad close drawable, so the close icon has a value even if
     * setCloseIconRes is never called.
     */
    public int closeIconRes = R.drawable.adsdk__text_ad_close;

    public int paddingTop;
    public int paddingLeft;
    public int paddingBottom;
    public int paddingRight;

    /**
     * Starts true, so a config that is never touched is visible.
     */
    public boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setTintColor(Integer tintColor) {
        this.tintColor = tintColor;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * The chained assignment gives all four margins one value; for example, setMargins(8) leaves
     * left, right, top and bottom at 8. Padding has no matching bulk setter.
     */
    public void setMargins(int margin){
        this.marginLeft = this.marginRight = this.marginTop = this.marginBottom = margin;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    @Deprecated
    public void setLegacyTextColorRes(Integer legacyTextColorRes) {
        this.legacyTextColorRes = legacyTextColorRes;
    }

    @Deprecated
    public void setLegacyIconRes(Integer legacyIconRes) {
        this.legacyIconRes = legacyIconRes;
    }

    public void setCloseIconRes(@DrawableRes int closeIconRes) {
        this.closeIconRes = closeIconRes;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getTintColor() {
        return tintColor;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getCloseIconRes() {
        return closeIconRes;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public Integer getBackgroundRes() {
        return backgroundRes;
    }

    @Deprecated
    public Integer getLegacyTextColorRes() {
        return legacyTextColorRes;
    }

    @Deprecated
    public Integer getLegacyIconRes() {
        return legacyIconRes;
    }

    public void setBackgroundRes(@DrawableRes Integer backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

}
