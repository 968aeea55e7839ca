/*
 * Keeps one chapters string per book in t_epub_chapters. Saving inserts a row when the book has
 * none and otherwise overwrites the chapters of the row it finds.
 */
package app.db.dao;

import cn.callalin.android.core.db.Db;
import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.EpubChaptersEntity;

import kotlin.jvm.internal.Intrinsics;

import sql.SqlQuery;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpubChaptersDao {

    public static final EpubChaptersDao INSTANCE = new EpubChaptersDao();

    private EpubChaptersDao() {
    }

    public static void saveChapters(long bookId, @NotNull String chapters) {
        Intrinsics.checkNotNullParameter(chapters, "chapters");

        // Looks up first so that a second save for the same book updates that row instead of
        // adding another.
        EpubChaptersEntity epubChaptersEntity = findByBookId(bookId);
        if (epubChaptersEntity == null) {
            Db db = SelnotiaDb.Companion.getInstance().getDb();
            EpubChaptersEntity newEntity = new EpubChaptersEntity();
            newEntity.setBookId(bookId);
            newEntity.setChapters(chapters);
            db.insert(newEntity);
        } else {
            epubChaptersEntity.setChapters(chapters);
            SelnotiaDb.Companion.getInstance().getDb().update(epubChaptersEntity);
        }
    }

    @Nullable
    public static EpubChaptersEntity findByBookId(long bookId) {
        // Returns null when the book has no row.
        return SelnotiaDb.Companion.getInstance().getDb().query(EpubChaptersEntity.class, SqlQuery.create("select * from t_epub_chapters where book_id = ?", String.valueOf(bookId)));
    }

    public static void deleteByBookId(long bookId) {
        // Removes every row with this book id, not just the one findByBookId would return.
        SelnotiaDb.Companion.getInstance().getDb().deleteWhere(EpubChaptersEntity.class, "book_id=?", new String[]{String.valueOf(bookId)});
    }
}
