/*
 * Pairs a parsed Publication with the Container it came from and gives the pair value behavior:
 * equals, hashCode, toString and copy all use both fields. Both fields are public and have
 * setters, so replacing either one changes the object's hash, which matters if a PubBox is stored
 * as a map or set key.
 */
package epub.publication;

import app.container.Container;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.readium.r2.shared.publication.Publication;

/**
 * The result of parsing a publication.
 */
public final class PubBox {

    @NotNull
    public Publication publication;

    @NotNull
    public Container container;

    public PubBox(@NotNull Publication publication, @NotNull Container container) {
        Intrinsics.checkNotNullParameter(publication, "publication");
        Intrinsics.checkNotNullParameter(container, "container");
        this.publication = publication;
        this.container = container;
    }

    /**
     * The setters reject null; a direct write to the public field bypasses that check.
     */
    public final void setContainer(@NotNull Container container) {
        Intrinsics.checkNotNullParameter(container, "<set-?>");
        this.container = container;
    }

    @NotNull
    public final Container getContainerRef() {
        return this.container;
    }

    @NotNull
    public final Publication getPublicationRef() {
        return this.publication;
    }

    public final void setPublication(@NotNull Publication publication) {
        Intrinsics.checkNotNullParameter(publication, "<set-?>");
        this.publication = publication;
    }

    /**
     * component1 and component2 return publication and then container, in constructor order, for
     * destructuring.
     */
    @NotNull
    public final Publication component1() {
        return this.publication;
    }

    @NotNull
    public final Container component2() {
        return this.container;
    }

    /**
     * Each set bit in i keeps the existing value for one argument: bit 1 keeps the publication and
     * bit 2 keeps the container. For example, i = 2 with a new publication builds a PubBox from
     * that publication and the old container.
     */
    public static PubBox copy$default(PubBox pubBox, Publication publication, Container container, int i, Object object) {
        if ((i & 1) != 0) {
            publication = pubBox.publication;
        }
        if ((i & 2) != 0) {
            container = pubBox.container;
        }
        return pubBox.copy(publication, container);
    }

    @NotNull
    public final PubBox copy(@NotNull Publication publication, @NotNull Container container) {
        Intrinsics.checkNotNullParameter(publication, "publication");
        Intrinsics.checkNotNullParameter(container, "container");
        return new PubBox(publication, container);
    }

    @NotNull
    @Override
    public String toString() {
        return "PubBox(publication=" + this.publication + ", container=" + this.container + ")";
    }

    @Override
    public int hashCode() {
        Publication publication = this.publication;
        // The hash is 31 times the publication hash plus the container hash, with a null field
        // counting as 0.
        int result = (publication != null ? publication.hashCode() : 0) * 31;
        Container container = this.container;
        return result + (container != null ? container.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once; otherwise the result is equal only for another
        // PubBox whose two fields are both equal.
        if (this != other) {
            if (other instanceof PubBox) {
                PubBox puBox = (PubBox) other;
                if (Intrinsics.areEqual(publication, puBox.publication) && Intrinsics.areEqual(container, puBox.container)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
