package app.course.ui

import app.common.PreferenceStore

/**
 * Versions of each label's question database: the latest one shipped in the assets, the origin
 * (the newest file the app holds: shipped or downloaded) and the current one (copied into
 * databases/<id>/question.db; 0 until the database is first opened).
 */
object ProgressStore {

    /** The version of the question banks shipped as assets/db/question_<id>.db. */
    const val BUNDLED_VERSION = 1L

    private const val KEY_ORIGIN = "tiku_origin_version_"
    private const val KEY_CURRENT = "tiku_current_version_"

    @JvmStatic
    fun init() {
        // Nothing to prepare: versions are read lazily from PreferenceStore.
    }

    @JvmStatic
    fun getLatestVersion(labelId: Long): Long = BUNDLED_VERSION

    @JvmStatic
    fun getOriginProgress(labelId: Long): Long = PreferenceStore.getLong(KEY_ORIGIN + labelId, BUNDLED_VERSION)

    @JvmStatic
    fun setOriginProgress(labelId: Long, version: Long) = PreferenceStore.putLong(KEY_ORIGIN + labelId, version)

    @JvmStatic
    fun getCurrentProgress(labelId: Long): Long = PreferenceStore.getLong(KEY_CURRENT + labelId, 0L)

    @JvmStatic
    fun setCurrentProgress(labelId: Long, version: Long) = PreferenceStore.putLong(KEY_CURRENT + labelId, version)

    @JvmStatic
    fun originVersion(labelId: Long): Long = getOriginProgress(labelId)

    @JvmStatic
    fun dbVersion(labelId: Long): Long = getCurrentProgress(labelId)
}
