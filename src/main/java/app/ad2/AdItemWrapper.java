/*
 * Wraps a possibly null ad item and exposes its fields through null-safe getters. Each getter
 * substitutes 0, null, an empty string, an empty list or a fresh empty image when the item or a
 * nested part (content, action, media, logic model) is missing. Subtitle and icon URL are read
 * once in the constructor and kept in final fields, while the other getters read the wrapped item
 * on every call. Type checks compare the item or media type against fixed strings. getRedDotInfo
 * combines the item's red dot settings with the logic model's last click time to decide
 * visibility.
 */
package app.ad2;

import cn.callalin.android.sdk.advert.ad.reddot.RedDotInfo;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContent;
import cn.callalin.android.sdk.advert.bean.AdItemContentAction;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.advert.bean.RedDot;
import cn.callalin.android.sdk.priv.data.model.AdItemLogicModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

import utils.CollectionUtils;
import app.util.StringUtils;

public class AdItemWrapper {
    /**
     * May be null; every getter guards against that rather than failing.
     */
    public final AdItem adItem;
    @Nullable
    public final String subTitle;
    @Nullable
    public final String iconUrl;
    /**
     * Always the same value as iconUrl: the constructor copies it and consults no other source.
     */
    @Nullable
    public final String fallbackIconUrl;

    /**
     * The space id is narrowed to int, and 0 stands for a missing item.
     */
    public final int getAdSpaceId() {
        AdItem adItem = this.adItem;
        return adItem != null ? (int) adItem.getAdSpaceId() : 0;
    }

    @Nullable
    public final String getType() {
        AdItem adItem = this.adItem;
        return adItem != null ? adItem.getType() : null;
    }

    @Nullable
    public final String getExtra() {
        AdItem adItem = this.adItem;
        return adItem != null ? adItem.getExtra() : null;
    }

    public final int getAdvertId() {
        AdItem adItem = this.adItem;
        return adItem != null ? adItem.getAdvertId() : 0;
    }

    /**
     * Returns an empty string when StringUtils.isEmpty reports the title empty, which includes the
     * missing-item case. Otherwise it returns the item's title unchanged.
     */
    @NotNull
    public final String getTitle() {
        AdItem adItem = this.adItem;
        String str = "";
        if (StringUtils.isEmpty(adItem != null ? adItem.getTitle() : null)) {
            return str;
        }
        AdItem adItem2 = this.adItem;
        if (adItem2 != null) {
            str = adItem2.getTitle();
        } else {
            str = null;
        }
        if (str == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return str;
    }

    @Nullable
    public final String getLabel() {
        AdItem adItem = this.adItem;
        AdItemContent content;
        return (adItem == null || (content = adItem.getContent()) == null) ? null : content.getLabel();
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    /**
     * Returns the same value as getSubTitle; both read the field captured at construction.
     */
    @Nullable
    public final String getDescription() {
        return this.subTitle;
    }

    public final int getDisplayOrder() {
        AdItem adItem = this.adItem;
        return adItem != null ? adItem.getDisplayOrder() : 0;
    }

    @Nullable
    public final String getActionText() {
        AdItem adItem = this.adItem;
        AdItemContent content;
        AdItemContentAction action;
        return (adItem == null || (content = adItem.getContent()) == null || (action = content.getAction()) == null) ? null : action.getText();
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Nullable
    public final String getFallbackIconUrl() {
        return this.fallbackIconUrl;
    }

    /**
     * Never returns null. A missing or empty image list, or a null first entry, each yields a new
     * empty AdItemImages, so callers can read the result without checks.
     */
    @NotNull
    public final AdItemImages getFirstImage() {
        AdItem adItem = this.adItem;
        AdItemLogicModel model;
        List<AdItemImages> allImagesNoAvatar = (adItem == null || (model = adItem.getAdItemLogicModel$advert_sdk_release()) == null) ? null : model.getAllImagesNoAvatar();
        AdItemImages adItemImages2;
        if (CollectionUtils.isEmpty(allImagesNoAvatar)) {
            adItemImages2 = new AdItemImages();
        } else {
            if (allImagesNoAvatar != null) {
                adItemImages2 = allImagesNoAvatar.get(0);
                if (adItemImages2 != null) {
                    return adItemImages2;
                }
            }
            adItemImages2 = new AdItemImages();
        }
        return adItemImages2;
    }

    /**
     * Reads the title of the item's content, not the item-level title used by getTitle. Returns an
     * empty string when that title is missing or empty.
     */
    @NotNull
    public final String getContentTitle() {
        AdItem adItem = this.adItem;
        AdItemContent content;
        String title = (adItem == null || (content = adItem.getContent()) == null) ? null : content.getTitle();
        if (StringUtils.isEmpty(title)) {
            return "";
        }
        if (title != null) {
            return title;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Case-sensitive match on the item type, unlike isMultiImage, which ignores case.
     */
    public final boolean isImage() {
        AdItem adItem = this.adItem;
        return Intrinsics.areEqual(adItem != null ? (Object) adItem.getType() : null, (Object) "image");
    }

    /**
     * True only when the content has media whose type is exactly video, compared case-sensitively;
     * false when content or media is absent.
     */
    public final boolean isVideo() {
        AdItem adItem = this.adItem;
        AdItemContent content;
        AdItemMedia media = (adItem == null || (content = adItem.getContent()) == null) ? null : content.getMedia();
        if (media != null) {
            AdItemMedia media2 = this.adItem.getContent().getMedia();
            return Intrinsics.areEqual((Object) "video", media2 != null ? (Object) media2.getType() : null);
        }
        return false;
    }

    /**
     * Returns the media itself only when its type equals video. Any other type, or missing media,
     * gives null.
     */
    @Nullable
    public final AdItemMedia getVideoMedia() {
        AdItem adItem = this.adItem;
        AdItemContent content;
        AdItemMedia media = (adItem == null || (content = adItem.getContent()) == null) ? null : content.getMedia();
        if (Intrinsics.areEqual(media != null ? (Object) media.getType() : null, (Object) "video")) {
            return media;
        }
        return null;
    }

    @NotNull
    public final List<AdItemImages> getAllImages() {
        return getAllImagesNoAvatar();
    }

    /**
     * Case-insensitive, so multiImage, MULTIIMAGE and multiimage all count.
     */
    public final boolean isMultiImage() {
        AdItem adItem = this.adItem;
        return StringsKt.equals("multiImage", adItem != null ? adItem.getType() : null, true);
    }

    /**
     * Falls back to a read-only empty list when the item, its logic model or the model's list is
     * missing, so the result is never null.
     */
    @NotNull
    public final List<AdItemImages> getAllImagesNoAvatar() {
        AdItem adItem = this.adItem;
        List<AdItemImages> allImagesNoAvatar;
        if (adItem != null) {
            AdItemLogicModel adItemLogicModel$advert_sdk_release = adItem.getAdItemLogicModel$advert_sdk_release();
            if (adItemLogicModel$advert_sdk_release != null) {
                allImagesNoAvatar = adItemLogicModel$advert_sdk_release.getAllImagesNoAvatar();
                if (allImagesNoAvatar != null) {
                    return allImagesNoAvatar;
                }
            }
        }
        allImagesNoAvatar = CollectionsKt.emptyList();
        return allImagesNoAvatar;
    }

    /**
     * False whenever the item or its logic model is missing.
     */
    public final boolean hasIv() {
        AdItem adItem = this.adItem;
        if (adItem != null) {
            AdItemLogicModel model = adItem.getAdItemLogicModel$advert_sdk_release();
            if (model != null) {
                return model.getIv();
            }
        }
        return false;
    }

    /**
     * Builds the red dot info; the dot is shown once its interval has passed since the last click.
     */
    @Nullable
    public final RedDotInfo getRedDotInfo() {
        AdItem adItem = this.adItem;
        if (adItem != null) {
            RedDot redDot = adItem.getRedDot();
            if (redDot != null) {
                RedDotInfo redDotInfo = new RedDotInfo();
                redDotInfo.setText(redDot.getText());
                redDotInfo.setIntervalSecond(redDot.getIntervalSecond());
                AdItemLogicModel model = adItem.getAdItemLogicModel$advert_sdk_release();
                // Without a logic model the last click counts as 0, so the dot shows as soon as
                // the current time exceeds the interval.
                long lastClickTime = model != null ? model.getLastClickTime() : 0L;
                redDotInfo.setLastClickTime(lastClickTime);
                // Strict comparison in milliseconds. With a 60 s interval and a click 60000 ms ago
                // the dot stays hidden; at 60001 ms it shows.
                redDotInfo.setShow(System.currentTimeMillis() - lastClickTime
                        > redDot.getIntervalSecond() * 1000);
                return redDotInfo;
            }
        }
        // Null when there is no item or it has no red dot, which is distinct from a RedDotInfo
        // whose show flag is false.
        return null;
    }

    public AdItemWrapper(@Nullable AdItem adItem) {
        this.adItem = adItem;
        this.subTitle = adItem != null ? adItem.getSubTitle() : null;
        AdItem adItem2 = this.adItem;
        this.iconUrl = adItem2 != null ? adItem2.getItemIconUrl() : null;
        this.fallbackIconUrl = this.iconUrl;
    }

    /**
     * These empty static methods only carry deprecation messages for the related properties and
     * hold no logic.
     */
    @kotlin.Deprecated(message = "请使用subTitle")
    public static void getSubTitle$annotations() {
    }

    @kotlin.Deprecated(message = "\u6539\u4e3agetAllAdImages")
    public static void imageUrls$annotations() {
    }

    @kotlin.Deprecated(message = "请使用adTitle")
    public static void title$annotations() {
    }

    @kotlin.Deprecated(message = "请使用iconUrl")
    public static void url$annotations() {
    }
}
