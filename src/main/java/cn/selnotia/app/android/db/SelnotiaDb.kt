package cn.selnotia.app.android.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.db.Db

/**
 * The app's own database: downloads and the chapters of downloaded e-books.
 */
class SelnotiaDb private constructor() {

    private val helper = object : SQLiteOpenHelper(CallalinConfig.getContext(), NAME, null, VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "create table t_download_item (id integer primary key autoincrement, item_type text not null, " +
                    "item_id integer not null, url text, md5 text, download_id integer not null)"
            )
            db.execSQL(
                "create table t_epub_chapters (id integer primary key autoincrement, book_id integer not null, chapters text)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    val db: Db = Db(helper)

    companion object {
        private const val NAME = "selnotia.db"
        private const val VERSION = 1

        @JvmStatic
        val instance: SelnotiaDb by lazy { SelnotiaDb() }
    }
}
