/*
 * Holds one advert's data as eighteen nullable, public, mutable strings and gives them the usual
 * value-object behaviour. Each field can be read through a plain getter or through an Alt getter
 * that returns the same field, and written either directly or through a setter. equals, hashCode
 * and toString cover every field in one shared declaration order, and copy builds a fresh instance
 * from eighteen explicit values. Two mask-based members fill arguments the caller did not supply:
 * the constructor fills them with null, and copy$default fills them with the source object's
 * values before handing off to copy.
 */
package advert;

import androidx.annotation.RestrictTo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告数据模型。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ProxyData {
    /** 广告封面或 banner 图片地址。 */
    @Nullable
    public String image;
    /** 广告主标题。 */
    @Nullable
    public String title;
    /** 广告副标题或正文摘要。 */
    @Nullable
    public String subTitle;
    /** Android 包名。 */
    @Nullable
    public String packageName;
    /** APK 下载地址。 */
    @Nullable
    public String apkUrl;
    /** 应用名称。 */
    @Nullable
    public String appName;
    /** 点击后应跳转的网页。 */
    @Nullable
    public String url;
    /** 视频广告视频地址。 */
    @Nullable
    public String videoUrl;
    /** 视频广告封面。 */
    @Nullable
    public String videoImage;
    /** 激励广告完成页。 */
    @Nullable
    public String rewardFinalPage;
    /**
     * 广告主声明的 SDK 版本。
     */
    @Nullable
    public String sdkVersion;
    /**
     * 广告主声明的 SDK 名称。
     */
    @Nullable
    public String sdkName;
    /** App Links / deep link URL。 */
    @Nullable
    public String deepLinkUrl;
    /** Deep link 无法处理时的 fallback 地址。 */
    @Nullable
    public String deepLinkFallbackUrl;
    /** 解析器额外保留的原始 JSON。 */
    @Nullable
    public String rawJson;
    /** 素材解析器的版本。 */
    @Nullable
    public String parserVersion;
    /** 广告主禁止展示的关键词。 */
    @Nullable
    public String denyWord;
    /** 广告唯一标识。 */
    @Nullable
    public String key;

    /**
     * @param image             广告图片
     * @param title             广告标题
     * @param subTitle          广告描述
     * @param packageName       广告包名
     * @param apkUrl            apk下载地址
     * @param appName           应用名称
     * @param url               跳转url
     * @param videoUrl          视频地址
     * @param sdkVersion        SDK版本号
     * @param sdkName           SDK名字
     * @param denyWord          广告主禁止展示词语
     */
    public ProxyData(@Nullable String image, @Nullable String title, @Nullable String subTitle,
                     @Nullable String packageName, @Nullable String apkUrl, @Nullable String appName,
                     @Nullable String url, @Nullable String videoUrl, @Nullable String videoImage,
                     @Nullable String rewardFinalPage, @Nullable String sdkVersion, @Nullable String sdkName,
                     @Nullable String deepLinkUrl, @Nullable String deepLinkFallbackUrl,
                     @Nullable String rawJson, @Nullable String parserVersion,
                     @Nullable String denyWord, @Nullable String key) {
        // Each argument is stored as given, with no validation, so any field may be null or empty
        // and readers must handle both cases. This parameter order is the order used by copy,
        // copy$default, the mask bits, equals, hashCode and toString.
        this.image = image;
        this.title = title;
        this.subTitle = subTitle;
        this.packageName = packageName;
        this.apkUrl = apkUrl;
        this.appName = appName;
        this.url = url;
        this.videoUrl = videoUrl;
        this.videoImage = videoImage;
        this.rewardFinalPage = rewardFinalPage;
        this.sdkVersion = sdkVersion;
        this.sdkName = sdkName;
        this.deepLinkUrl = deepLinkUrl;
        this.deepLinkFallbackUrl = deepLinkFallbackUrl;
        this.rawJson = rawJson;
        this.parserVersion = parserVersion;
        this.denyWord = denyWord;
        this.key = key;
    }

    /**
     * Returns the same field as getSdkVersion. Every Alt getter in this class mirrors its plain
     * getter, so a change to what one returns must be repeated in the other to keep them in step.
     */
    @Nullable
    public final String getSdkVersionAlt() {
        return sdkVersion;
    }

    @Nullable
    public final String getParserVersionAlt() {
        return parserVersion;
    }

    /** DeepLink 后的兜底地址别名。 */
    @Nullable
    public final String getDeepLinkFallbackUrlAlt() {
        return deepLinkFallbackUrl;
    }

    /**
     * 主标题别名。
     */
    @Nullable
    public final String getTitleAlt() {
        return title;
    }

    /**
     * 原始 JSON 别名。
     */
    @Nullable
    public final String getRawJsonAlt() {
        return rawJson;
    }

    @Nullable
    public final String getRewardFinalPageAlt() {
        return rewardFinalPage;
    }

    @Nullable
    public final String getUrlAlt() {
        return url;
    }

    @Nullable
    public final String getApkUrlAlt() {
        return apkUrl;
    }

    @Nullable
    public final String getVideoImageAlt() {
        return videoImage;
    }

    @Nullable
    public final String getVideoUrlAlt() {
        return videoUrl;
    }

    /**
     * deep link 地址别名。
     */
    @Nullable
    public final String getDeepLinkUrlAlt() {
        return deepLinkUrl;
    }

    /** SDK 名称别名。 */
    @Nullable
    public final String getSdkNameAlt() {
        return sdkName;
    }

    @Nullable
    public final String getSubTitleAlt() {
        return subTitle;
    }

    @Nullable
    public final String getPackageNameAlt() {
        return packageName;
    }

    @Nullable
    public final String getAppNameAlt() {
        return appName;
    }

    @Nullable
    public final String getDenyWordAlt() {
        return denyWord;
    }

    /** 广告唯一标识别名。 */
    @Nullable
    public final String getKeyAlt() {
        return key;
    }

    @Nullable
    public final String getImageAlt() {
        return image;
    }

    /**
     * Setters assign the public fields directly without checks, and writes can also bypass them
     * through the public fields. Because equals and hashCode read every field, changing an
     * instance after it is stored in a hash-based set or map leaves it under a stale hash.
     */
    public final void setVideoImage(@Nullable String videoImage) {
        this.videoImage = videoImage;
    }

    public final void setVideoUrl(@Nullable String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    public final void setRewardFinalPage(@Nullable String rewardFinalPage) {
        this.rewardFinalPage = rewardFinalPage;
    }

    public final void setSdkVersion(@Nullable String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final void setSdkName(@Nullable String sdkName) {
        this.sdkName = sdkName;
    }

    public final void setDeepLinkUrl(@Nullable String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public final void setDeepLinkFallbackUrl(@Nullable String deepLinkFallbackUrl) {
        this.deepLinkFallbackUrl = deepLinkFallbackUrl;
    }

    public final void setRawJson(@Nullable String rawJson) {
        this.rawJson = rawJson;
    }

    public final void setParserVersion(@Nullable String parserVersion) {
        this.parserVersion = parserVersion;
    }

    public final void setDenyWord(@Nullable String denyWord) {
        this.denyWord = denyWord;
    }

    public final void setKey(@Nullable String key) {
        this.key = key;
    }

    public final void setImage(@Nullable String image) {
        this.image = image;
    }

    public final void setPackageName(@Nullable String packageName) {
        this.packageName = packageName;
    }

    public final void setApkUrl(@Nullable String apkUrl) {
        this.apkUrl = apkUrl;
    }

    // mask 中置位的参数未传入，取默认值 null
    public ProxyData(String image, String title, String subTitle, String packageName, String apkUrl, String appName,
                     String url, String videoUrl, String videoImage, String rewardFinalPage, String sdkVersion,
                     String sdkName, String deepLinkUrl, String deepLinkFallbackUrl, String rawJson,
                     String parserVersion, String denyWord, String key, int mask, DefaultConstructorMarker marker) {
        // Each of the eighteen parameters owns one mask bit in declaration order, from 1 for image
        // up to 131072 for key, and a set bit replaces the passed value with null. For example,
        // mask 6 is 2 plus 4, so title and subTitle become null whatever was passed, while the
        // other sixteen fields keep their arguments. The marker argument is never read; it only
        // keeps this signature distinct.
        this((mask & 1) != 0 ? null : image, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : subTitle,
                (mask & 8) != 0 ? null : packageName, (mask & 16) != 0 ? null : apkUrl,
                (mask & 32) != 0 ? null : appName, (mask & 64) != 0 ? null : url,
                (mask & 128) != 0 ? null : videoUrl, (mask & 256) != 0 ? null : videoImage,
                (mask & 512) != 0 ? null : rewardFinalPage, (mask & 1024) != 0 ? null : sdkVersion,
                (mask & 2048) != 0 ? null : sdkName, (mask & 4096) != 0 ? null : deepLinkUrl,
                (mask & 8192) != 0 ? null : deepLinkFallbackUrl, (mask & 16384) != 0 ? null : rawJson,
                (mask & 32768) != 0 ? null : parserVersion, (mask & 65536) != 0 ? null : denyWord,
                (mask & 131072) != 0 ? null : key);
    }

    /**
     * Builds an instance with every field null through the mask constructor. 262143 is 2 to the
     * 18th minus 1, so all eighteen low bits are set and each argument is replaced by null.
     */
    public ProxyData() {
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null,
                (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null,
                (String) null, (String) null, (String) null, (String) null, 262143, (DefaultConstructorMarker) null);
    }

    // mask 中置位的参数未传入，取当前对象的字段值
    public static ProxyData copy$default(ProxyData data, String image, String title, String subTitle,
                                         String packageName, String apkUrl, String appName, String url,
                                         String videoUrl, String videoImage, String rewardFinalPage,
                                         String sdkVersion, String sdkName, String deepLinkUrl,
                                         String deepLinkFallbackUrl, String rawJson, String parserVersion,
                                         String denyWord, String key, int mask, Object marker) {
        // Here a set mask bit means the caller did not supply that argument, so the value is taken
        // from data instead of becoming null, using the same bit order as the constructor. For
        // example, mask 131071 sets every bit except key's, so the copy keeps all of data's fields
        // and only key takes the passed value. An unset bit keeps the argument even when it is
        // null, which is how a field is cleared in a copy.
        if ((mask & 1) != 0) {
            image = data.image;
        }

        if ((mask & 2) != 0) {
            title = data.title;
        }

        if ((mask & 4) != 0) {
            subTitle = data.subTitle;
        }

        if ((mask & 8) != 0) {
            packageName = data.packageName;
        }

        if ((mask & 16) != 0) {
            apkUrl = data.apkUrl;
        }

        if ((mask & 32) != 0) {
            appName = data.appName;
        }

        if ((mask & 64) != 0) {
            url = data.url;
        }

        if ((mask & 128) != 0) {
            videoUrl = data.videoUrl;
        }

        if ((mask & 256) != 0) {
            videoImage = data.videoImage;
        }

        if ((mask & 512) != 0) {
            rewardFinalPage = data.rewardFinalPage;
        }

        if ((mask & 1024) != 0) {
            sdkVersion = data.sdkVersion;
        }

        if ((mask & 2048) != 0) {
            sdkName = data.sdkName;
        }

        if ((mask & 4096) != 0) {
            deepLinkUrl = data.deepLinkUrl;
        }

        if ((mask & 8192) != 0) {
            deepLinkFallbackUrl = data.deepLinkFallbackUrl;
        }

        if ((mask & 16384) != 0) {
            rawJson = data.rawJson;
        }

        if ((mask & 32768) != 0) {
            parserVersion = data.parserVersion;
        }

        if ((mask & 65536) != 0) {
            denyWord = data.denyWord;
        }

        if ((mask & 131072) != 0) {
            key = data.key;
        }

        // The resolved values go through copy rather than straight to the constructor, so copy is
        // the single place that builds the new instance. data itself is never modified.
        return data.copy(image, title, subTitle, packageName, apkUrl, appName, url, videoUrl, videoImage,
                rewardFinalPage, sdkVersion, sdkName, deepLinkUrl, deepLinkFallbackUrl, rawJson, parserVersion,
                denyWord, key);
    }

    /**
     * Unlike copy$default, every field must be supplied here, and passing null clears that field
     * in the result.
     */
    @NotNull
    public final ProxyData copy(@Nullable String image, @Nullable String title, @Nullable String subTitle,
                                @Nullable String packageName, @Nullable String apkUrl, @Nullable String appName, @Nullable String url,
                                @Nullable String videoUrl, @Nullable String videoImage, @Nullable String rewardFinalPage, @Nullable String sdkVersion,
                                @Nullable String sdkName, @Nullable String deepLinkUrl, @Nullable String deepLinkFallbackUrl,
                                @Nullable String rawJson, @Nullable String parserVersion, @Nullable String denyWord,
                                @Nullable String key) {
        // Always returns a new object, even when every value equals the receiver's fields. Only
        // the arguments are used; the receiver's own state is not read.
        return new ProxyData(image, title, subTitle, packageName, apkUrl, appName, url, videoUrl, videoImage,
                rewardFinalPage, sdkVersion, sdkName, deepLinkUrl, deepLinkFallbackUrl, rawJson, parserVersion,
                denyWord, key);
    }

    /**
     * Plain getters return the stored String reference. Strings are immutable, so the stored value
     * can change only through the public field or a setter.
     */
    @Nullable
    public final String getImage() {
        return image;
    }

    @Nullable
    public final String getRewardFinalPage() {
        return rewardFinalPage;
    }

    @Nullable
    public final String getSdkVersion() {
        return sdkVersion;
    }

    @Nullable
    public final String getSdkName() {
        return sdkName;
    }

    @Nullable
    public final String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    @Nullable
    public final String getDeepLinkFallbackUrl() {
        return deepLinkFallbackUrl;
    }

    @Nullable
    public final String getRawJson() {
        return rawJson;
    }

    @Nullable
    public final String getParserVersion() {
        return parserVersion;
    }

    @Nullable
    public final String getDenyWord() {
        return denyWord;
    }

    @Nullable
    public final String getKey() {
        return key;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same instance is equal at once. Otherwise the other object must be a ProxyData, so
        // null and other types give false, and all eighteen fields must match pairwise.
        if (this != other) {
            if (other instanceof ProxyData) {
                ProxyData data = (ProxyData) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // fields compare by string content. The chain stops at the first field that
                // differs.
                if (Intrinsics.areEqual(image, data.image) && Intrinsics.areEqual(title, data.title) && Intrinsics
                        .areEqual(subTitle, data.subTitle) && Intrinsics.areEqual(packageName, data.packageName) && Intrinsics
                        .areEqual(apkUrl, data.apkUrl) && Intrinsics.areEqual(appName, data.appName) && Intrinsics
                        .areEqual(url, data.url) && Intrinsics.areEqual(videoUrl, data.videoUrl) && Intrinsics
                        .areEqual(videoImage, data.videoImage) && Intrinsics.areEqual(rewardFinalPage, data.rewardFinalPage) && Intrinsics
                        .areEqual(sdkVersion, data.sdkVersion) && Intrinsics.areEqual(sdkName, data.sdkName) && Intrinsics
                        .areEqual(deepLinkUrl, data.deepLinkUrl) && Intrinsics.areEqual(deepLinkFallbackUrl, data.deepLinkFallbackUrl) && Intrinsics
                        .areEqual(rawJson, data.rawJson) && Intrinsics.areEqual(parserVersion, data.parserVersion) && Intrinsics
                        .areEqual(denyWord, data.denyWord) && Intrinsics.areEqual(key, data.key)) {
                    return true;
                }
            }

            // Reached both when other is not a ProxyData and when any field differs.
            return false;
        } else {
            return true;
        }
    }

    @Nullable
    public final String getPackageName() {
        return packageName;
    }

    @Nullable
    public final String getAppName() {
        return appName;
    }

    @Nullable
    public final String getUrl() {
        return url;
    }

    @Nullable
    public final String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int hashCode() {
        String first = image;
        // last holds key's hash and stays 0 when key is null.
        int last = 0;
        // Builds the standard multiply-by-31 polynomial over the fields in declaration order, with
        // a null field counting as 0. Each step adds a field's hash and then multiplies by 31; key
        // is added last with no final multiply. With every field null the result is 0. With only
        // key set to a string hashing to 97 the result is 97, while the same string in image alone
        // gives 97 times 31 to the 17th power, wrapped in int arithmetic. Equal objects hash
        // equally because equals uses the same fields.
        int result = (first != null ? first.hashCode() : 0) * 31;
        String value = title;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = subTitle;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = packageName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = apkUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = appName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = url;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = videoUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = videoImage;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = rewardFinalPage;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = sdkVersion;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = sdkName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = deepLinkUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = deepLinkFallbackUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = rawJson;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = parserVersion;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = denyWord;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = key;
        if (value != null) {
            last = value.hashCode();
        }

        return result + last;
    }

    @Nullable
    public final String getVideoImage() {
        return videoImage;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @Nullable
    public final String getSubTitle() {
        return subTitle;
    }

    @Nullable
    public final String getApkUrl() {
        return apkUrl;
    }

    @Override
    @NotNull
    public String toString() {
        // String concatenation prints a null field as the text null, so a null field and a literal
        // "null" string look the same here. Every field appears in the output, including the whole
        // of rawJson.
        return "ProxyData(image=" + image + ", " + "title=" + title + ", " + "subTitle=" + subTitle + ", "
                + "packageName=" + packageName + ", " + "apkUrl=" + apkUrl + ", " + "appName=" + appName + ", "
                + "url=" + url + ", " + "videoUrl=" + videoUrl + ", " + "videoImage=" + videoImage + ", "
                + "rewardFinalPage=" + rewardFinalPage + ", " + "sdkVersion=" + sdkVersion + ", "
                + "sdkName=" + sdkName + ", " + "deepLinkUrl=" + deepLinkUrl + ", "
                + "deepLinkFallbackUrl=" + deepLinkFallbackUrl + ", " + "rawJson=" + rawJson + ", "
                + "parserVersion=" + parserVersion + ", " + "denyWord=" + denyWord + ", "
                + "key=" + key + ")";
    }
}
