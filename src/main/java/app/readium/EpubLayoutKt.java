/*
 * Resolves the EPUB layout of one link within a presentation and never returns null.
 */
package app.readium;

import org.jetbrains.annotations.NotNull;
import org.readium.r2.shared.publication.Link;
import org.readium.r2.shared.publication.epub.EpubLayout;
import org.readium.r2.shared.publication.presentation.Presentation;

public final class EpubLayoutKt {

    // The link's own layout wins, then the presentation's, then reflowable.
    @NotNull
    public static final EpubLayout resolveLayout(@NotNull Presentation $this$layoutOf, @NotNull Link link) {
        EpubLayout layout;
        // break fallback skips the return inside the block and lands on the REFLOWABLE default; it
        // runs only when both the link and the presentation give null.
        fallback: {
            // A non-null layout from the link's properties is returned at once, without consulting
            // the presentation.
            EpubLayout candidate = PropertiesKt.getEpubLayout(link.getProperties());
            layout = candidate;
            if (candidate == null) {
                candidate = $this$layoutOf.getLayout();
                if (candidate == null) {
                    break fallback;
                }

                layout = candidate;
            }

            return layout;
        }

        layout = EpubLayout.REFLOWABLE;
        return layout;
    }
}
