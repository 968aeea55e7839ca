/*
 * Named accessors over Publication.linksWithRole, each passing one fixed role string, so callers
 * need not repeat the role names.
 */
package app.readium;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.readium.r2.shared.publication.Link;
import org.readium.r2.shared.publication.Publication;

public final class PublicationListsKt {

    @NotNull
    public static final List<Link> getListOfVideoClips(@NotNull Publication $this$listOfVideoClips) {
        // The role string is passed as written; changing it changes which links match, and the
        // accessors differ only in this string.
        return $this$listOfVideoClips.linksWithRole("lov");
    }

    @NotNull
    public static final List<Link> getListOfAudioClips(@NotNull Publication $this$listOfAudioClips) {
        return $this$listOfAudioClips.linksWithRole("loa");
    }

    @NotNull
    public static final List<Link> getListOfIllustrations(@NotNull Publication $this$listOfIllustrations) {
        return $this$listOfIllustrations.linksWithRole("loi");
    }

    @NotNull
    public static final List<Link> getListOfTables(@NotNull Publication $this$listOfTables) {
        return $this$listOfTables.linksWithRole("lot");
    }

    @NotNull
    public static final List<Link> getPageList(@NotNull Publication $this$pageList) {
        return $this$pageList.linksWithRole("pageList");
    }

    @NotNull
    public static final List<Link> getLandmarks(@NotNull Publication $this$landmarks) {
        return $this$landmarks.linksWithRole("landmarks");
    }
}
