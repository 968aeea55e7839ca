/*
 * Container that can list the names of the entries it holds.
 */
package app.zip;

import app.container.Container;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EntryNameSource extends Container {
    @NotNull
    List<String> getEntryNames();
}
