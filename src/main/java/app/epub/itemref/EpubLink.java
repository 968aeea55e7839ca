/*
 * Holds one link entry as an immutable value: a required href, a set of rel values, an optional
 * media type, an optional refines value and a list of properties. Equality, hashing and the text
 * form all use these five fields together, so two instances with the same values are
 * interchangeable as map keys or set members. The copy helpers build a new instance from an
 * existing one instead of changing it. The masked constructor lets callers leave properties out
 * and get an empty list.
 */
package app.epub.itemref;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpubLink {

    @NotNull
    public final String href;

    @Nullable
    public final String mediaType;

    @NotNull
    public final List<String> properties;

    @Nullable
    public final String refines;

    @NotNull
    public final Set<String> rels;

    /**
     * href, rels and properties are checked, and a null throws right away; mediaType and refines
     * may be null and are stored as given.
     */
    public EpubLink(@NotNull String href, @NotNull Set<String> rels, @Nullable String mediaType, @Nullable String refines, @NotNull List<String> properties) {
        Intrinsics.checkNotNullParameter(href, "href");
        Intrinsics.checkNotNullParameter(rels, "rels");
        Intrinsics.checkNotNullParameter(properties, "properties");
        this.href = href;
        this.rels = rels;
        this.mediaType = mediaType;
        this.refines = refines;
        this.properties = properties;
    }

    /**
     * The componentN methods follow constructor order, not field declaration order: component2 is
     * rels and component3 is mediaType, so destructuring yields href, rels, mediaType, refines,
     * properties.
     */
    @NotNull
    public final String component1() {
        return this.href;
    }

    @NotNull
    public final Set<String> component2() {
        return this.rels;
    }

    @Nullable
    public final String component3() {
        return this.mediaType;
    }

    @Nullable
    public final String component4() {
        return this.refines;
    }

    @NotNull
    public final List<String> component5() {
        return this.properties;
    }

    @NotNull
    public final EpubLink copy(@NotNull String href, @NotNull Set<String> rels, @Nullable String mediaType, @Nullable String refines, @NotNull List<String> properties) {
        Intrinsics.checkNotNullParameter(href, "href");
        Intrinsics.checkNotNullParameter(rels, "rels");
        Intrinsics.checkNotNullParameter(properties, "properties");
        return new EpubLink(href, rels, mediaType, refines, properties);
    }

    /**
     * Each set mask bit keeps the current instance's value instead of the argument: 1 is href, 2
     * rels, 4 mediaType, 8 refines and 16 properties. With mask 29 only rels is taken from the
     * argument; marker is not read.
     */
    public static EpubLink copy$default(EpubLink epubLink, String href, Set set, String mediaType, String refines, List list, int mask, Object marker) {
        return epubLink.copy((mask & 1) != 0 ? epubLink.href : href, (mask & 2) != 0 ? epubLink.rels : set,
                (mask & 4) != 0 ? epubLink.mediaType : mediaType, (mask & 8) != 0 ? epubLink.refines : refines,
                (mask & 16) != 0 ? epubLink.properties : list);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The identity check returns true early; otherwise every field must match, and two null
        // mediaType or refines values count as equal.
        if (this != obj) {
            if (obj instanceof EpubLink) {
                EpubLink epubLink = (EpubLink) obj;
                if (Intrinsics.areEqual(this.href, epubLink.href) && Intrinsics.areEqual(this.rels, epubLink.rels) && Intrinsics.areEqual(this.mediaType, epubLink.mediaType) && Intrinsics.areEqual(this.refines, epubLink.refines) && Intrinsics.areEqual(this.properties, epubLink.properties)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @NotNull
    public final String getHref() {
        return this.href;
    }

    @Nullable
    public final String getMediaType() {
        return this.mediaType;
    }

    @NotNull
    public final List<String> getProperties() {
        return this.properties;
    }

    @Nullable
    public final String getRefines() {
        return this.refines;
    }

    @NotNull
    public final Set<String> getRels() {
        return this.rels;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order with a factor of 31, giving (((href·31 + rels)·31
        // + mediaType)·31 + refines)·31 + properties, where a null optional field adds 0; this
        // keeps equal instances at equal hashes.
        String str = this.href;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Set<String> set = this.rels;
        int hashCode2 = (hashCode + (set != null ? set.hashCode() : 0)) * 31;
        String str2 = this.mediaType;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.refines;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        List<String> list = this.properties;
        return hashCode4 + (list != null ? list.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "EpubLink(href=" + this.href + ", rels=" + this.rels + ", mediaType=" + this.mediaType + ", refines=" + this.refines + ", properties=" + this.properties + ")";
    }

    public EpubLink(String href, Set set, String mediaType, String refines, List list, int mask, DefaultConstructorMarker marker) {
        // Only bit 16 is read here: it replaces properties with CollectionsKt.emptyList();
        // the other arguments pass through as given.
        this(href, set, mediaType, refines, (mask & 16) != 0 ? CollectionsKt.emptyList() : list);
    }
}
