/*
 * Opens the app's SQLite file through an SQLiteOpenHelper and wraps that helper in a Db, which is
 * shared through one lazily built instance. onCreate and onUpgrade run the same SCHEMA statements.
 * The instance is created from ArchApp.getApp() the first time instance is read.
 */
package cn.selnotia.app.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.callalin.android.core.db.Db
import cn.selnotia.app.android.arch.ArchApp

/**
 * The app's own database (selnotia.db): exams, the materials of essay exams, the questions of each exam
 * (行测 by chapter, 申论 by code), the answers and exam logs waiting to be synced, downloads and e-book chapter lists.
 */
class SelnotiaDb private constructor(context: Context) {

    private val helper = object : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            SCHEMA.forEach { db.execSQL(it) }
        }

        // Reruns SCHEMA. Each statement is create table if not exists, so an upgrade only adds
        // tables that are missing and leaves existing tables and their columns as they are.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            SCHEMA.forEach { db.execSQL(it) }
        }
    }

    val db: Db = Db(helper)

    companion object {
        const val DB_NAME = "selnotia.db"
        const val DB_VERSION = 1

        // A column added here to a table that already exists on a device is not applied by these
        // statements, because if not exists skips the whole table.
        private val SCHEMA = listOf(
            "create table if not exists t_exam (id integer primary key autoincrement, type integer," +
                " label_id integer, exam_type text, exam_name text, paper_id integer, name text," +
                " duration integer, question_count integer, begin_time integer, end_time integer," +
                " extra_data text, elapsed integer, status integer default 0, answered_count integer," +
                " current_question_code text)",
            "create table if not exists t_shenlun_exam_material (id integer primary key autoincrement," +
                " exam_id integer, material_id integer)",
            "create table if not exists t_download_item (id integer primary key autoincrement," +
                " item_type text, item_id integer, url text, md5 text, download_id integer)",
            "create table if not exists t_epub_chapters (id integer primary key autoincrement," +
                " book_id integer, chapters text)",
            "create table if not exists t_xingce_exam_question (id integer primary key autoincrement," +
                " exam_id integer, chapter_name text, sort integer, code text, style integer, answer text," +
                " status integer, elapsed integer)",
            "create table if not exists t_shenlun_exam_question (id integer primary key autoincrement," +
                " exam_id integer, sort integer, code text, answer text, elapsed integer)",
            "create table if not exists t_sync_item (id integer primary key autoincrement, type text," +
                " data text, create_time integer, status integer default 0)",
        )

        // @Volatile makes the instance written inside the lock visible to threads that read it
        // outside the lock.
        @Volatile
        private var sInstance: SelnotiaDb? = null

        @JvmStatic
        val instance: SelnotiaDb
            get() = sInstance ?: synchronized(this) {
                // Checked again under the lock, so two threads that both pass the first null check
                // build only one SelnotiaDb.
                sInstance ?: SelnotiaDb(ArchApp.getApp()).also { sInstance = it }
            }
    }
}
