/*
 * Opens and shares one SQLite connection for a label's question database, counting references so
 * the connection really closes only when no caller still holds it. Each openDatabase call raises
 * refCount, and each close or closeIfUnused call lowers it. When the count reaches zero and
 * keepOpen is false, the connection is closed. Before opening, a newer origin-progress file can
 * replace the current file, and a missing or empty file is copied from assets. releaseDatabase
 * closes the connection whatever the count is.
 */
package app.questiondb

import android.database.sqlite.SQLiteDatabase
import app.course.ui.ProgressStore
import util.ErrorLogger
import util.IoUtils
import java.io.Closeable
import java.util.concurrent.atomic.AtomicInteger

class QuestionDb(var labelId: Long) : Closeable, AutoCloseable {

    companion object {
        const val TAG = "QuestionDb"
    }

    /**
     * Null while no connection is open; openDatabase sets it and each closing path clears it.
     */
    @Volatile
    private var database: SQLiteDatabase? = null;

    // 为 true 时，防止 close 函数真正关闭数据库连接
    private var keepOpen: Boolean = false;

    // 仅限于对于引用计数检查进行控制
    private val refCount = AtomicInteger()

    @Synchronized
    private fun acquireReference() {
        val count = refCount.incrementAndGet()
        ErrorLogger.info(TAG, "Question db - acquireReference: $count")
    }

    /**
     * If there were more closes than opens, the count would go negative, so it is clamped back to
     * zero. For example, -1 becomes 0 and 0 is returned, which still lets closeIfUnused close the
     * connection.
     */
    @Synchronized
    private fun releaseReference(): Int {
        var res = refCount.decrementAndGet()
        ErrorLogger.info(TAG, "Question db - releaseReference: $res")
        if (res < 0) {
            refCount.getAndSet(0)
            res = 0
        }
        return res
    }

    /**
     * Leaves refCount and keepOpen untouched, so a later openDatabase reopens the file on top of
     * the old count.
     */
    @Synchronized
    fun releaseDatabase() {
        if (database?.isOpen == true) {
            database?.let {
                IoUtils.close(it)
                database = null
            }
        }
    }

    /**
     * Makes use-blocks give back one reference rather than force a close.
     */
    override fun close() {
        closeIfUnused()
    }

    @Synchronized
    fun openDatabase(): SQLiteDatabase? {
       // The count rises before any open attempt, even one that fails, so every call needs exactly
       // one matching close.
       acquireReference()
        if (database?.isOpen == true) {
            return database
        }
        try {
            val currentProgress = ProgressStore.getCurrentProgress(labelId)
            val originProgress = ProgressStore.getOriginProgress(labelId)
            // Example: current 3 and origin 5 means the file for 5 replaces the current one and
            // current progress becomes 5. Equal or higher progress skips this step.
            if (currentProgress < originProgress) {
                QuestionDbFileManager.findOrRestoreDbFile(labelId, originProgress)?.let {
                    if (it.exists()) {
                        val currentApkFile = QuestionDbFileManager.getDbFile(labelId)
                        // If the old file cannot be deleted, nothing is copied and the progress
                        // stays put, so the next open tries again.
                        if (!currentApkFile.exists() || currentApkFile.delete()) {
                            currentApkFile.parentFile.mkdirs()
                            IoUtils.copyFile(it, currentApkFile)
                            ProgressStore.setCurrentProgress(labelId, originProgress)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failed replacement is only logged; the existing file is still opened below.
            ErrorLogger.error(TAG, "copy origin to current failed", e)
        }
        try {
            val apkFile = QuestionDbFileManager.getDbFile(labelId)
            if (!apkFile.exists()) {
                QuestionDbFileManager.copyDbFromAssets(labelId, apkFile)
            } else {
                // A zero-length file is treated as unusable and is replaced by the asset copy.
                if (apkFile.length() <= 0) {
                    apkFile.delete()
                    QuestionDbFileManager.copyDbFromAssets(labelId, apkFile)
                }
            }

            // Flags of 0 mean read-write without the create flag, so the file must already exist
            // here.
            database = SQLiteDatabase.openDatabase(apkFile.path, null, 0)
            
        } catch (e: Exception) {
            ErrorLogger.error(TAG, "Open question db failed", e)
        }
        // Returns null when opening failed, even though the reference count was raised.
        return database
    }

    @Synchronized
    fun closeIfUnused() {
        ErrorLogger.info(TAG, "Close question db :${keepOpen}")
        val tempDb = database
        // The count drops on every call, even with keepOpen set. For example, two opens and one
        // close leave 1, and the connection stays open.
        if (releaseReference() == 0 && tempDb != null && !keepOpen) {
            ErrorLogger.info(TAG, "Real Close question db")
            IoUtils.close(tempDb)
            database = null
        }
    }

    /**
     * Clearing the flag does not close anything by itself; only a later closeIfUnused that reaches
     * zero does.
     */
    @Synchronized
    fun setKeepOpen(keepOpen: Boolean) {
        this.keepOpen = keepOpen
    }
}
