/*
 * Keeps one record per item, keyed by an item type string and an id, and ties it to a
 * DownloadManager job and to a file under an app-specific download folder. The public methods hand
 * their work to ThreadPool tasks, which read or write DownloadItemDao and then enqueue, query,
 * resume or remove jobs. A record is inserted only after enqueue reports the job's download id,
 * and later checks query the job by that id. If a check finds no job, a changed url or md5, an
 * unlisted status, a missing file or a digest mismatch, it deletes the record and its job and
 * reports an empty result.
 */
package download.cache

import androidx.annotation.WorkerThread
import callback.ResultCallback
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.download.DownloadEntity
import cn.callalin.android.download.client.DownloadManager
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.db.entity.DownloadItemEntity
import cn.selnotia.app.android.utils.download.DownloadItemStatus
import app.db.dao.DownloadItemDao
import digest.DigestUtils
import digest.Md5Utils
import java.io.File
import java.io.FileInputStream
import util.ErrorLogger
import util.ToastUtils

object DownloadCache {

    // 返回 download 文件夹
    private val downloadDir: File
        get() {
            var file: File? = null
            // getExternalFilesDir returns null when shared storage is unavailable. Either that or
            // an exception leaves file null, so the internal filesDir fallback below means the
            // getter never returns null.
            try {
                val externalFilesDir = CallalinConfig.getContext().getExternalFilesDir(null)
                if (externalFilesDir != null) {
                    file = File(externalFilesDir, "download")
                }
            } catch (e: Exception) {
                ErrorLogger.log("Exception", e)
            }

            if (file == null) {
                file = File(CallalinConfig.getContext().filesDir, "download")
            }
            return file
        }

    /**
     * The path is downloadDir/itemType/<buildFileName>. The type subfolder is created on first
     * use.
     */
    private fun fileFor(itemType: String, id: Long, url: String): File {
        var file = File(downloadDir, itemType)
        if (!file.exists()) {
            file.mkdirs()
        }

        file = File(file, buildFileName(id, url))
        return file
    }

    /**
     * For example, id 42 gives "42-" followed by the hex MD5 of url, so the same item with a new
     * url maps to a different file name.
     */
    fun buildFileName(id: Long, url: String): String {
        return "$id-" + DigestUtils.md5Hex(url)
    }

    @WorkerThread
    fun deleteItem(itemType: String, id: Long) {
        // This is a blocking DAO lookup, which is why it runs on a worker thread. A missing record
        // makes the call do nothing.
        val downloadEntity = DownloadItemDao.findByItem(itemType, id)
        if (downloadEntity != null) {
            deleteEntity(downloadEntity)
        }
    }

    @WorkerThread
    fun deleteEntity(downloadEntity: DownloadItemEntity) {
        // The record is removed first. The DownloadManager job is removed only when the stored
        // download id is positive.
        DownloadItemDao.delete(downloadEntity)
        if (downloadEntity.downloadId > 0) {
            DownloadManager.getInstance().remove(downloadEntity.downloadId)
        }
    }

    fun downloadWithCallback(
        itemType: String, id: Long, url: String, md5: String, valueCallback: TripleCallback<String, Long, DownloadItemStatus>
    ) {
        // The result arrives through valueCallback as NONE, DOWNLOADED, DOWNLOADING or FAILED.
        // DownloadCheckTask decides which one.
        ThreadPool.execute(DownloadCheckTask(itemType, id, valueCallback, url, md5))
    }

    fun resolveLocalFile(itemType: String, id: Long, valueCallback: PairCallback<String, String>) {
        // The callback receives the mime type and store path when the file matches the stored md5.
        // Otherwise it receives two nulls.
        ThreadPool.execute(LocalFileVerifyTask(itemType, id, valueCallback))
    }


    /**
     * Nothing happens if a record already exists for this item type and id. redownload replaces an
     * existing record.
     */
    fun download(itemType: String, id: Long, url: String, md5: String, callback: ResultCallback<Long>? = null) {
        ThreadPool.execute(DownloadStartTask(itemType, id, url, md5, callback))
    }

    fun deleteItemAsync(itemType: String, id: Long) {
        ThreadPool.execute(DeleteItemTask(itemType, id))
    }

    fun deleteEntityAsync(downloadEntity: DownloadItemEntity) {
        ThreadPool.execute(DeleteEntityTask(downloadEntity))
    }

    /**
     * Unlike download, this first deletes any existing record and job, so a new job is always
     * enqueued.
     */
    fun redownload(itemType: String, id: Long, url: String, md5: String, callback: ResultCallback<Long>? = null) {
        ThreadPool.execute(RedownloadTask(itemType, id, url, md5, callback))
    }

    interface TripleCallback<V1, V2, V3> {
        fun onResult(v1: V1, v2: V2, v3: V3)
    }

    /**
     * Both values are nullable because LocalFileVerifyTask reports each failure as (null, null).
     */
    interface PairCallback<V1, V2> {
        fun onResult(v1: V1?, v2: V2?)
    }

    private class DownloadStartTask(
        private val itemType: String, private val id: Long, private val url: String, private val md5: String, private val callback: ResultCallback<Long>?
    ) : Runnable {

        override fun run() {
            // Any existing record for this item blocks a new download, whatever url or md5 that
            // record holds.
            if (DownloadItemDao.findByItem(itemType, id) == null) {
                val request = DownloadManager.Request(url).setGroup(itemType).setStoreFile(fileFor(itemType, id, url))
                DownloadManager.getInstance().enqueue(request, object : ResultCallback<Long> {
                    override fun onResult(l: Long) {
                        // The url and md5 are stored next to the job id so DownloadCheckTask can
                        // tell when the caller's url or md5 has changed.
                        DownloadItemDao.insert(itemType, id, url, md5, l)
                        callback?.onResult(l)
                    }
                })
            }
        }
    }

    private class DownloadCheckTask(
        private val itemType: String,
        private val id: Long,
        private val valueCallback: TripleCallback<String, Long, DownloadItemStatus>,
        private val url: String,
        private val md5: String
    ) : Runnable {
        override fun run() {
            val item = DownloadItemDao.findByItem(itemType, id)
            if (item == null) {
                // With no record, NONE is delivered through ToastUtils.runOnMain.
                ToastUtils.runOnMain(Runnable { valueCallback.onResult(itemType, id, DownloadItemStatus.NONE) })
            } else {
                // Both url and md5 must equal the stored values. For example, passing a new md5
                // for the same id drops the old record and job and reports NONE, so the caller
                // downloads again.
                if (item.url == url && item.md5 == md5) {
                    DownloadManager.getInstance().query(item.downloadId, object : ResultCallback<DownloadEntity> {
                        override fun onResult(entity: DownloadEntity?) {
                            // The record exists but DownloadManager no longer knows the job, so
                            // the stale record is removed.
                            if (entity == null) {
                                deleteEntityAsync(item)
                                valueCallback.onResult(itemType, id, DownloadItemStatus.NONE)
                                return
                            }
                            // 按下载状态码映射为 DownloadItemStatus
                            when (entity.downloadStatus) {
                                32 -> {
                                    valueCallback.onResult(itemType, id, DownloadItemStatus.DOWNLOADED)
                                }

                                1, 8, 256 -> {
                                    valueCallback.onResult(itemType, id, DownloadItemStatus.DOWNLOADING)

                                }

                                // For these codes the job is resumed, yet this check still reports
                                // FAILED.
                                2, 4 -> {
                                    DownloadManager.getInstance().resume(item.downloadId)
                                    valueCallback.onResult(itemType, id, DownloadItemStatus.FAILED)
                                }

                                else -> {
                                    // Any status code not listed above counts as unusable, so the
                                    // record and job are discarded.
                                    deleteEntityAsync(item)
                                    valueCallback.onResult(itemType, id, DownloadItemStatus.NONE)
                                }
                            }

                        }
                    })
                } else {
                    // The url or md5 differs from the stored record.
                    deleteEntityAsync(item)
                    ToastUtils.runOnMain(Runnable { valueCallback.onResult(itemType, id, DownloadItemStatus.NONE) })
                }
            }
        }
    }

    // 本地文件验证
    private class LocalFileVerifyTask(
        private val itemType: String,
        private val id: Long,
        private val callback: PairCallback<String, String>
    ) : Runnable {
        override fun run() {
            val item = DownloadItemDao.findByItem(itemType, id)
            if (item == null) {
                ToastUtils.show("文件不存在")
                ToastUtils.runOnMain(Runnable {
                    callback.onResult(null, null)
                })
                return
            }
            DownloadManager.getInstance().query(item.downloadId, object : ResultCallback<DownloadEntity> {
                override fun onResult(entity: DownloadEntity?) {
                    if (entity == null) {
                        ToastUtils.show("文件不存在")
                        deleteEntityAsync(item)
                        callback.onResult(null, null)
                        return
                    }
                    // storePath comes from the job entity, not from fileFor, so the check follows
                    // wherever the manager stored the file.
                    val file = File(entity.storePath)
                    if (!file.exists()) {
                        ToastUtils.show("文件不存在")
                        deleteEntityAsync(item)
                        ToastUtils.runOnMain(Runnable {
                            callback.onResult(null, null)
                        })
                        return
                    }
                    // The whole file is read and hashed. The hex digest is compared
                    // case-sensitively with the md5 saved at insert time.
                    val digest = DigestUtils.digestStream(FileInputStream(file))
                    if (Md5Utils.hexDigest(digest) == item.md5) {
                        callback.onResult(entity.mimeType, entity.storePath)
                        return
                    }
                    // Digest mismatch: the record and job are dropped so that a later download
                    // starts fresh.
                    ToastUtils.show("文件已损坏，请重新下载")
                    deleteEntityAsync(item)
                    ToastUtils.runOnMain(Runnable {
                        callback.onResult(null, null)
                    })
                }
            })
        }
    }

    private class DeleteItemTask(private val itemType: String, private val id: Long) : Runnable {
        override fun run() {
            // deleteItem is marked @WorkerThread. Wrapping it in this task lets callers on any
            // thread run it through ThreadPool.
            deleteItem(itemType, id)
        }
    }

    private class DeleteEntityTask(private val downloadEntity: DownloadItemEntity) : Runnable {
        override fun run() {
            deleteEntity(downloadEntity)
        }
    }

    private class RedownloadTask(
        private val itemType: String, private val id: Long, private val url: String, private val md5: String, private val callback: ResultCallback<Long>?
    ) : Runnable {
        override fun run() {
            val entity = DownloadItemDao.findByItem(itemType, id)
            if (entity != null) {
                // The old record and its job are removed before the new job is enqueued for the
                // same fileFor path.
                deleteEntity(entity)
            }

            val request = DownloadManager.Request(url).setGroup(itemType).setStoreFile(fileFor(itemType, id, url))
            DownloadManager.getInstance().enqueue(request, object : ResultCallback<Long> {
                override fun onResult(l: Long) {
                    // The new record is written only once enqueue returns the new download id.
                    DownloadItemDao.insert(itemType, id, url, md5, l)
                    callback?.onResult(l)
                }
            })
        }
    }
}
