/*
 * Container that holds a publication built from a path and mimetype, and a DRM that is null until
 * it is set.
 */
package app.container;

import publication.Publication2;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.readium.r2.shared.drm.DRM;
import org.readium.r2.streamer.container.ContainerError;

/**
 * Container without readable entries: every entry lookup fails with {@link ContainerError.fileNotFound}.
 */
public final class SimpleContainer implements Container {

    @NotNull
    public Publication2 publication;

    /**
     * Stays null until setDrm is called.
     */
    @Nullable
    public DRM drm;

    public SimpleContainer(@NotNull String path, @NotNull String mimetype) {
        // The publication gets an empty string as its second argument and null as its last, with
        // only the path and mimetype coming from the caller.
        this.publication = new Publication2(path, "", mimetype, null);
    }

    @Override
    @NotNull
    public Publication2 getPublication(){
        return this.publication;
    }

    @Override
    public void setPublication(@NotNull Publication2 publication){
        this.publication = publication;
    }

    @Override
    @Nullable
    public DRM getDrm(){
        return this.drm;
    }


    @Override
    public void setDrm(@Nullable DRM drm){
        this.drm = drm;
    }

    /**
     * The same shared fileNotFound instance is thrown here as by the two readers below.
     */
    @Override
    public long getEntryLength(@NotNull String relativePath){
        // the interface declares no checked exception here, so it is thrown unchecked
        throw sneakyThrow(ContainerError.fileNotFound.INSTANCE);
    }

    @Override
    @NotNull
    public byte[] readEntryBytes(@NotNull String relativePath)throws ContainerError.fileNotFound{
        throw ContainerError.fileNotFound.INSTANCE;
    }

    @Override
    @NotNull
    public InputStream openEntry(@NotNull String relativePath)throws ContainerError.fileNotFound{
        throw ContainerError.fileNotFound.INSTANCE;
    }

    /**
     * The cast to T is unchecked and erased, so the checked exception is rethrown unchanged while
     * the compiler infers T as an unchecked type at the call site. It never returns. The
     * RuntimeException return type only lets callers write throw in front of it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
