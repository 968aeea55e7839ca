/*
 * Converts a publication Link into a Locator for the same resource, carrying any href fragment as
 * the locator's single fragment.
 */
package app.readium.convert;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.readium.r2.shared.publication.Link;
import org.readium.r2.shared.publication.Locator;

public final class LinkExtensionsKt {
    @NotNull
    public static final Locator toLocator(@NotNull Link link) {
        Intrinsics.checkNotNullParameter(link, "$this$toLocator");
        // Splits the href into the resource part and an optional fragment after '#'
        List parts = StringsKt.split(link.getHref(), new String[]{"#"}, false, 2);
        // The limit of 2 splits only at the first '#': a.xhtml#p1#x gives href a.xhtml and
        // fragment p1#x.
        String href = (String) CollectionsKt.firstOrNull(parts);
        String href2 = href == null ? link.getHref() : href;
        String type = link.getType();
        if (type == null) {
            // A missing media type becomes an empty string, since the Locator requires one.
            type = "";
        }
        String title = link.getTitle();
        // The fragment list holds zero or one element, and is empty when the href had no '#'.
        Locator.Locations locations = new Locator.Locations(CollectionsKt.listOfNotNull((String) CollectionsKt.getOrNull(parts, 1)), null, null, null, MapsKt.emptyMap());
        return new Locator(href2, type, title, locations, new Locator.Text(null, null, null));
    }
}
