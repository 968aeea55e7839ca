/*
 * Compares each label's stored question-bank version with the server and, for every label the
 * server flags for update with a URL, downloads the new database, checks it against any md5 given
 * and swaps it in. updateTiku sets loading, hands runUpdate to CallalinConfig.execute and posts
 * the LoadState built from its outcome to updateState. The running flag keeps a second call from
 * starting while one is under way. download records the new version in ProgressStore only after
 * the file has been replaced.
 */
package cn.selnotia.app.android.main.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.RuntuLiveData
import app.course.ui.ProgressStore
import app.questiondb.QuestionDbFileManager
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.main.model.TikuLabelVersion
import cn.selnotia.app.android.main.model.TikuUpdateInfo
import cn.selnotia.app.android.model.entity.common.LabelItem
import livedata.DataResult
import locator.ServiceLocator
import provider.BaseDataProvider
import state.LoadState
import utils.FileUtils
import viewmodel.ViewModel2
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Callable

/**
 * Checks the question banks of every label against the server and swaps in the newer database
 * files. The practice pages read the states as their update bar shows them: LoadingState while
 * checking, SuccessState when up to date, NetworkErrorState on a network failure,
 * ServerErrorState when an update failed.
 */
class TikuUpdateViewModel(application: Application) : ViewModel2(application) {

    abstract class DataProvider(args: Bundle) : BaseDataProvider(args) {
        abstract fun getLabelList(): List<LabelItem>

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun checkUpdate(labelId: Long, version: Long): TikuUpdateInfo

        /**
         * runUpdate uses only this overload, sending all labels in one call.
         */
        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun checkUpdate(labelVersions: List<TikuLabelVersion>): List<TikuUpdateInfo>
    }

    val updateState = RuntuLiveData<LoadState>()

    @Volatile
    private var running = false

    fun updateState(): RuntuLiveData<LoadState> = updateState

    fun getTikuUpdateLiveData(): RuntuLiveData<LoadState> = updateState

    fun updateTiku() {
        // A repeat call during a run returns at once, without setting loading or starting a second
        // check.
        if (running) {
            return
        }
        running = true
        updateState.value = LoadState.loading()
        CallalinConfig.execute {
            try {
                updateState.postValue(runUpdate())
            } finally {
                // Cleared in finally, so an exception in runUpdate or postValue cannot leave
                // running set and block every later updateTiku.
                running = false
            }
        }
    }

    private fun runUpdate(): LoadState {
        val provider = ServiceLocator.get(DataProvider::class.java)
        val versions = provider.getLabelList().map {
            TikuLabelVersion().apply {
                labelId = it.labelId
                // The stored origin progress is sent as the label's current version; download
                // writes the new one back.
                version = ProgressStore.getOriginProgress(it.labelId)
            }
        }
        return LoadState.from(DataResult.call(Callable {
            // An exception from checkUpdate or a download stops the forEach: later labels wait for
            // the next run, and earlier replacements stay.
            provider.checkUpdate(versions).filter { it.isUpdate && !it.url.isNullOrEmpty() }.forEach { download(it) }
        }))
    }

    /** Downloads the new database, checks its md5 when given, and makes it the label's origin. */
    private fun download(info: TikuUpdateInfo) {
        val temp = QuestionDbFileManager.getTempDbFile(info.labelId)
        URL(info.url).openStream().use { input ->
            FileOutputStream(temp).use { FileUtils.copy(input, it) }
        }
        if (!info.md5.isNullOrEmpty() && !info.md5.equals(md5(temp), ignoreCase = true)) {
            temp.delete()
            throw IllegalStateException("题库文件校验失败")
        }
        QuestionDbFileManager.replaceVersionDb(info.labelId, info.version, temp)
        // Set after replaceVersionDb, so a failed replacement leaves the old version to be checked
        // again.
        ProgressStore.setOriginProgress(info.labelId, info.version)
    }

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        // Each of the 16 digest bytes becomes two lowercase hex digits (-1 gives ff, 10 gives 0a),
        // 32 characters in all.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
