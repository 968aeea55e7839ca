/*
 * Acts as the publication's PositionListFactory by building one Locator per reading-order link, in
 * order. Each locator carries the link's href, title and media type, a 1-based position, and a
 * total progression computed from the link's index divided by the size of the reading order.
 */
package epub.publication;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.readium.r2.shared.publication.Link;
import org.readium.r2.shared.publication.Locator;
import org.readium.r2.shared.publication.Publication;

/**
 * Creates locators based on the Publication's reading order.
 */
public final class ReadingOrderLocators implements Publication.PositionListFactory {

    public final List<Link> readingOrder;

    /**
     * Used as the locator type for any link whose own type is null.
     */
    public final String fallbackMediaType;

    public ReadingOrderLocators(@NotNull List<Link> readingOrder, @NotNull String fallbackMediaType) {
        Intrinsics.checkNotNullParameter(readingOrder, "readingOrder");
        Intrinsics.checkNotNullParameter(fallbackMediaType, "fallbackMediaType");
        this.readingOrder = readingOrder;
        this.fallbackMediaType = fallbackMediaType;
    }

    @NotNull
    @Override
    public List<Locator> create() {
        int i = this.readingOrder.size();
        List<Link> links = this.readingOrder;
        ArrayList<Locator> locators = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(links, 10));
        int index = 0;
        for (Link link : links) {
            int currentOrder = index++;
            // Guards against the index counter wrapping past Integer.MAX_VALUE.
            if (currentOrder < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // position is 1-based, progression is the share of resources before this one
            double progression = (double)currentOrder / (double)i;
            String type = link.getType();
            if (type == null) {
                type = this.fallbackMediaType;
            }
            // The share goes into the total-progression slot and the in-resource progression is
            // left null. With 4 links, the locators get positions 1 to 4 and totals 0, 0.25, 0.5
            // and 0.75. An empty reading order never enters the loop and gives an empty list.
            locators.add(new Locator(link.getHref(), type, link.getTitle(), new Locator.Locations(CollectionsKt.emptyList(), null, Integer.valueOf(index), Double.valueOf(progression), MapsKt.emptyMap()), new Locator.Text(null, null, null)));
        }
        return locators;
    }

    /**
     * When bit 2 of i is set, the given str is ignored and an empty fallback media type is used
     * instead.
     */
    public ReadingOrderLocators(List list, String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(list, (i & 2) != 0 ? "" : str);
    }

}
