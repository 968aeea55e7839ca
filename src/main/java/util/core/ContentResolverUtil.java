/*
 * Queries a content URI for one column and returns its value from the first row as a string. It
 * returns null when the resolver gives no cursor, the cursor has no rows, or reading or closing
 * fails, and it closes the cursor on each of these paths.
 */
package util.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentResolverUtil {

    @Nullable
    public static final String queryFirstString(@NotNull ContentResolver $this$queryProjection, @NotNull Uri uri, @NotNull String projection) {
        Intrinsics.checkNotNullParameter($this$queryProjection,"$this$queryProjection");
        Intrinsics.checkNotNullParameter(uri,"uri");
        Intrinsics.checkNotNullParameter(projection,"projection");
        // The projection holds only the requested column, so index 0 below is that column;
        // selection, arguments and sort order are all null.
        Cursor query = $this$queryProjection.query(uri, new String[]{ projection }, (String) null, (String[]) null, (String) null);
        if (query == null) {
            return null;
        }
        String value = null;
        boolean found = false;
        try {
            try {
                // Only the first row is read; an empty result leaves found false and falls through
                // to the null return.
                if (query.moveToFirst()) {
                    value = query.getString(0);
                    found = true;
                }
            } catch (Exception e) {
                // a failed read makes the lookup return null
            }
        } catch (Throwable error) {
            // Errors that are not Exceptions close the cursor and then propagate to the caller.
            CloseableKt.closeFinally((Closeable) query, error);
            throw error;
        }
        if (found) {
            try {
                CloseableKt.closeFinally((Closeable) query, (Throwable) null);
                return value;
            } catch (Exception e) {
                // a failed close also ends in null; the cursor is closed once more below
            }
        }
        CloseableKt.closeFinally((Closeable) query, (Throwable) null);
        return null;
    }
}
