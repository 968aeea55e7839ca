/*
 * Opens an archive at a path as a CBZ container and lists the names of its file entries in archive
 * order, skipping directories. An archive with only directories, or with no entries, yields an
 * empty list.
 */
package app.zip;

import app.container.ContainerBase;

import kotlin.jvm.internal.Intrinsics;

import org.readium.r2.shared.format.MediaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;

import kotlin.collections.CollectionsKt;


import org.jetbrains.annotations.NotNull;

public final class ZipEntryNames extends ContainerBase implements EntryNameSource {
    public ZipEntryNames(@NotNull String path) throws IOException {
        // The media type passed to the parent is fixed to CBZ whatever the file is.
        super(path, MediaType.CBZ.toString());
        Intrinsics.checkNotNullParameter(path, "path");
    }

    @Override
    @NotNull
    public List<String> getEntryNames() {
        Enumeration<? extends ZipEntry> entries = getArchive().entries();
        List<? extends ZipEntry> allEntries = Collections.list(entries);
        // 只保留文件条目，跳过目录
        ArrayList<ZipEntry> fileEntries = new ArrayList<>();
        // Directory entries are dropped here, so only files are named.
        for (ZipEntry entry : allEntries) {
            if (!entry.isDirectory()) {
                fileEntries.add(entry);
            }
        }
        // Since fileEntries is a collection, its size is used as the capacity; 10 applies only to
        // inputs that are not collections.
        ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fileEntries, 10));
        for (ZipEntry entry : fileEntries) {
            names.add(entry.getName());
        }
        return names;
    }
}
