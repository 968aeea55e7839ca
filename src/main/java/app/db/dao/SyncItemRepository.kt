/*
 * Keeps the queue of outgoing changes in one table of the shared database. insert adds a row
 * marked pending and returns the id the entity holds afterwards. listPending and listAll read rows
 * in id order, so items come back in the order they were queued. deleteByIds removes rows and
 * resetByIds marks rows pending again; both skip null ids.
 */
package app.db.dao

import cn.selnotia.app.android.db.SelnotiaDb
import cn.selnotia.app.android.db.entity.SyncItemEntity
import sql.SqlQuery

/**
 * The queue of changes waiting to be sent to the server (t_sync_item). An item stays pending until
 * an upload that succeeded deletes it.
 */
object SyncItemRepository {

    /**
     * The only status value written in this object: insert and resetByIds set it, and listPending
     * selects by it.
     */
    private const val STATUS_PENDING = 0

    /** Queues an item and returns its id. */
    @JvmStatic
    fun insert(type: String, data: String, createTime: Long): Long {
        val entity = SyncItemEntity().apply {
            this.type = type
            this.data = data
            this.createTime = createTime
            status = STATUS_PENDING
        }
        SelnotiaDb.instance.db.insert(entity)
        // The id is read from the entity after insert has run on it, and that id is what the
        // caller gets back.
        return entity.id
    }

    @JvmStatic
    fun listPending(): List<SyncItemEntity> = SelnotiaDb.instance.db.list(
        SyncItemEntity::class.java,
        SqlQuery.create("select * from t_sync_item where status=? order by id", STATUS_PENDING.toString())
    )

    @JvmStatic
    fun findById(id: Long): SyncItemEntity? = SelnotiaDb.instance.db.load(SyncItemEntity::class.java, id)

    @JvmStatic
    fun listAll(): List<SyncItemEntity> =
        SelnotiaDb.instance.db.list(SyncItemEntity::class.java, SqlQuery.create("select * from t_sync_item order by id"))

    @JvmStatic
    fun deleteByIds(ids: List<Long?>) {
        // Null ids are dropped, and each remaining id is deleted with its own call.
        ids.filterNotNull().forEach { SelnotiaDb.instance.db.delete(SyncItemEntity::class.java, it) }
    }

    @JvmStatic
    fun resetByIds(ids: List<Long?>) {
        ids.filterNotNull().forEach { id ->
            findById(id)?.let {
                it.status = STATUS_PENDING
                SelnotiaDb.instance.db.update(it)
            }
        }
    }

    @JvmStatic
    fun clear() {
        // No where clause is given, unlike deleteByIds, so status does not limit what is removed.
        SelnotiaDb.instance.db.deleteWhere(SyncItemEntity::class.java, null, null)
    }
}
