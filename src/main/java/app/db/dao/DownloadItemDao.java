package app.db.dao;

import cn.callalin.android.core.db.Db;
import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.DownloadItemEntity;

import ei0.e0_2;

import java.util.List;

import sql.SqlQuery;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadItemDao {

    public static final DownloadItemDao INSTANCE = new DownloadItemDao();

    private DownloadItemDao() {
    }

    /**
     * Always inserts a new row; url and md5 may be null.
     */
    public final void insert(@NotNull String itemType, long itemId, @Nullable String url, @Nullable String md5, long downloadId) {
        e0_2.f(itemType, "itemType");
        DownloadItemEntity downloadItemEntity = new DownloadItemEntity();
        downloadItemEntity.setItemType(itemType);
        downloadItemEntity.setItemId(itemId);
        downloadItemEntity.setUrl(url);
        downloadItemEntity.setMd5(md5);
        downloadItemEntity.setDownloadId(downloadId);
        SelnotiaDb.Companion.getInstance().getDb().insert(downloadItemEntity);
    }

    @Nullable
    public final DownloadItemEntity findByDownloadId(long downloadId) {
        // The id is bound as its string form; returns null when no row matches.
        return SelnotiaDb.Companion.getInstance().getDb().query((Class<DownloadItemEntity>) DownloadItemEntity.class, SqlQuery.create("select * from t_download_item where download_id = ?", String.valueOf(downloadId)));
    }

    @Nullable
    public final DownloadItemEntity findByItem(@NotNull String itemType, long itemId) {
        e0_2.f(itemType, "itemType");
        // Both type and id must match; id is bound as a string.
        return SelnotiaDb.Companion.getInstance().getDb().query((Class<DownloadItemEntity>) DownloadItemEntity.class, SqlQuery.create("select * from t_download_item where item_type = ? and item_id = ?", itemType, String.valueOf(itemId)));
    }

    @NotNull
    public final List<DownloadItemEntity> listByType(@NotNull String itemType) {
        e0_2.f(itemType, "itemType");
        // The returned list is checked to be non-null before handing it out.
        List<DownloadItemEntity> entities = SelnotiaDb.Companion.getInstance().getDb().list(DownloadItemEntity.class, SqlQuery.create("select * from t_download_item where item_type = ?", itemType));
        e0_2.a((Object) entities, "SelnotiaDb.instance.db.list…tem_type = ?\", itemType))");
        return entities;
    }

    /**
     * The entity needs a non-null id, so it must come from the database.
     */
    public final void delete(@NotNull DownloadItemEntity downloadItemEntity) {
        e0_2.f(downloadItemEntity, "entity");
        Db db = SelnotiaDb.Companion.getInstance().getDb();
        Long id = downloadItemEntity.getId();
        e0_2.a((Object) id, "entity.id");
        db.delete(DownloadItemEntity.class, id.longValue());
    }
}
