/*
 * Keeps rows in t_download_item that tie an item, by type and id, to its download's URL, MD5 and
 * download id, so either side can be found from the other. Every method goes through the shared
 * SelnotiaDb instance and passes query values as strings bound to ? placeholders.
 */
package app.db.dao;

import cn.callalin.android.core.db.Db;
import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.DownloadItemEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import sql.SqlQuery;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadItemDao {

    public static final DownloadItemDao INSTANCE = new DownloadItemDao();

    private DownloadItemDao() {
    }

    /**
     * Adds a new row on every call, without looking for one with the same item or download id;
     * findByItem and findByDownloadId each return a single row or null.
     */
    public static void insert(@NotNull String itemType, long itemId, @Nullable String url, @Nullable String md5, long downloadId) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        DownloadItemEntity downloadItemEntity = new DownloadItemEntity();
        downloadItemEntity.setItemType(itemType);
        downloadItemEntity.setItemId(itemId);
        downloadItemEntity.setUrl(url);
        downloadItemEntity.setMd5(md5);
        downloadItemEntity.setDownloadId(downloadId);
        SelnotiaDb.Companion.getInstance().getDb().insert(downloadItemEntity);
    }

    @Nullable
    public static DownloadItemEntity findByDownloadId(long downloadId) {
        // The long id is turned into text for the placeholder; for example, 42 becomes "42".
        return SelnotiaDb.Companion.getInstance().getDb().query(DownloadItemEntity.class, SqlQuery.create("select * from t_download_item where download_id = ?", String.valueOf(downloadId)));
    }

    @Nullable
    public static DownloadItemEntity findByItem(@NotNull String itemType, long itemId) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        return SelnotiaDb.Companion.getInstance().getDb().query(DownloadItemEntity.class, SqlQuery.create("select * from t_download_item where item_type = ? and item_id = ?", itemType, String.valueOf(itemId)));
    }

    @NotNull
    public static List<DownloadItemEntity> listByType(@NotNull String itemType) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        List<DownloadItemEntity> entities = SelnotiaDb.Companion.getInstance().getDb().list(DownloadItemEntity.class, SqlQuery.create("select * from t_download_item where item_type = ?", itemType));
        // Throws if list returned null, so callers always get a list.
        Intrinsics.checkNotNullExpressionValue((Object) entities, "SelnotiaDb.instance.db.list…tem_type = ?\", itemType))");
        return entities;
    }

    public static void delete(@NotNull DownloadItemEntity downloadItemEntity) {
        Intrinsics.checkNotNullParameter(downloadItemEntity, "entity");
        Db db = SelnotiaDb.Companion.getInstance().getDb();
        // The entity must have been saved: a null id makes the check below throw before anything
        // is deleted.
        Long id = downloadItemEntity.getId();
        Intrinsics.checkNotNullExpressionValue((Object) id, "entity.id");
        db.delete(DownloadItemEntity.class, id.longValue());
    }
}
