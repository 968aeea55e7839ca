/*
 * Storage for a publication. It holds the publication and an optional DRM, and reads entries by
 * relative path as a length, as whole bytes or as a stream. A missing entry shows up as
 * ContainerError.fileNotFound.
 */
package app.container;

import publication.Publication2;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.readium.r2.shared.drm.DRM;
import org.readium.r2.streamer.container.ContainerError;

public interface Container {

    @NotNull
    public Publication2 getPublication();

    public void setPublication(@NotNull Publication2 publication);

    @Nullable
    public DRM getDrm();

    public void setDrm(@Nullable DRM drm);

    /**
     * Unlike the two readers below, this method declares no checked exception, so an
     * implementation must report a missing entry without one.
     */
    public long getEntryLength(@NotNull String relativePath);

    @NotNull
    public byte[] readEntryBytes(@NotNull String relativePath)throws IOException, ContainerError.fileNotFound ;

    @NotNull
    public InputStream openEntry(@NotNull String relativePath)  throws IOException, ContainerError.fileNotFound ;
}
