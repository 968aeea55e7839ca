package app.readium.convert;

import ei0.e0_2;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.text.StringsKt__StringsKt;

import org.jetbrains.annotations.NotNull;
import org.readium.r2.shared.publication.Link;
import org.readium.r2.shared.publication.Locator;

public final class LinkExtensionsKt {
    @NotNull
    public static final Locator toLocator(@NotNull Link link) {
        e0_2.f(link, "$this$toLocator");
        // Splits the href into the resource part and an optional fragment after '#'
        List parts = StringsKt__StringsKt.a(link.getHref(), new String[]{"#"}, false, 2, 2, null);
        String href = (String) CollectionsKt___CollectionsKt.s(parts);
        // If the first part is null, the full href is used unchanged.
        String href2 = href == null ? link.getHref() : href;
        String type = link.getType();
        if (type == null) {
            // A missing media type becomes an empty string, so Locator always gets a non-null
            // type.
            type = "";
        }
        String title = link.getTitle();
        // The fragment, if any, is the second part. Mask 30 sets bits 2 to 5, so only the first
        // argument is taken as given.
        Locator.Locations locations = new Locator.Locations(CollectionsKt__CollectionsKt.b(CollectionsKt___CollectionsKt.i(parts, 1)), null, null, null, null, 30, null);
        return new Locator(href2, type, title, locations, null, 16, null);
    }
}
