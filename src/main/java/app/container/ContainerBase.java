/*
 * The zip file is opened in the constructor and kept open. The publication starts as a
 * Publication2 built from the path and mimetype and can be replaced later; drm starts as null.
 * Every entry lookup goes through findEntry. A missing entry throws ContainerError.fileNotFound.
 * Callers must close the stream returned by openEntry, while readEntryBytes closes its own stream.
 */
package app.container;

import publication.Publication2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.readium.r2.shared.drm.DRM;
import org.readium.r2.streamer.container.ContainerError;

/**
 * Container over a zip archive: entries are read by their path inside the archive, with or without
 * a leading "/".
 */
public class ContainerBase implements Container {

    @NotNull
    private final ZipFile archive;

    @NotNull
    private Publication2 publication;

    @Nullable
    private DRM drm;

    public ContainerBase(@NotNull String path, @NotNull String mimetype) throws IOException {
        this.archive = new ZipFile(path);
        this.publication = new Publication2(path, "", mimetype, null);
    }

    @NotNull
    public final ZipFile getArchive() {
        return this.archive;
    }

    @Override
    @NotNull
    public Publication2 getPublication() {
        return this.publication;
    }

    @Override
    public void setPublication(@NotNull Publication2 publication) {
        this.publication = publication;
    }

    @Override
    @Nullable
    public DRM getDrm() {
        return this.drm;
    }

    @Override
    public void setDrm(@Nullable DRM drm) {
        this.drm = drm;
    }

    @Nullable
    private ZipEntry findEntry(@NotNull String relativePath) {
        // Only one leading slash is removed: "/OEBPS/a.html" becomes "OEBPS/a.html".
        String name = relativePath.startsWith("/") ? relativePath.substring(1) : relativePath;
        return this.archive.getEntry(name);
    }

    @Override
    public long getEntryLength(@NotNull String relativePath) {
        ZipEntry entry = findEntry(relativePath);
        if (entry == null) {
            // This method declares no checked exception, so sneakyThrow throws fileNotFound
            // without a throws clause. The throw keyword only satisfies the compiler.
            throw sneakyThrow(ContainerError.fileNotFound.INSTANCE);
        }
        // ZipEntry.getSize returns -1 when the archive does not record the size.
        return entry.getSize();
    }

    @Override
    @NotNull
    public byte[] readEntryBytes(@NotNull String relativePath) throws IOException, ContainerError.fileNotFound {
        InputStream stream = openEntry(relativePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies the stream in 8192-byte chunks until read returns -1.
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream even when reading throws.
            stream.close();
        }
    }

    @Override
    @NotNull
    public InputStream openEntry(@NotNull String relativePath) throws IOException, ContainerError.fileNotFound {
        ZipEntry entry = findEntry(relativePath);
        if (entry == null) {
            throw ContainerError.fileNotFound.INSTANCE;
        }
        return this.archive.getInputStream(entry);
    }

    /**
     * The cast to T is unchecked. T is inferred as RuntimeException, so the original throwable
     * passes the compiler's checks and propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
