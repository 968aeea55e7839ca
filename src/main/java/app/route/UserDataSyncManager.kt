/*
 * Coordinates background data sync around login, logout and app launch. register installs an
 * account listener and an activity watcher. Each account event queues a report or config task,
 * then either starts LoginSyncTask right away or, while any AnswerActivity is alive, sets
 * pendingSync. One sync then runs when the last such activity is destroyed. Each task's work runs
 * inside runCatching, so an exception silently ends the rest of that task.
 */
package app.route

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.PrepareExamChangedEvent
import com.alibaba.fastjson.JSON
import app.answer.ui.syncAnswerData
import app.common.AccountHelper
import app.common.PreferenceStore
import app.db.dao.ChapterRepository
import app.db.dao.ExamDao
import app.db.dao.ShenLunCacheRepository
import app.db.dao.ShenlunMaterialDao
import account.AccountListenerAdapter
import cache.LocalCache
import local.LocalDataCleaner
import sync.AnswerSubmitApi
import sync.SyncManager
import tx.ApiClientBase
import util.ErrorLogger
import locator.ServiceLocator
import lifecycle.ActivityLifecycleAdapter

/**
 * 负责用户登录/登出后的数据同步与登录上报。
 */
object UserDataSyncManager {
    private const val TAG = "UserDataSyncManager"

    /**
     * Set when an account event arrives while sync is disabled; several such events collapse into
     * one later sync.
     */
    private var pendingSync = false
    /**
     * False while at least one AnswerActivity exists.
     */
    private var syncEnabled = true

    fun register(app: Application) {
        AccountManager.getInstance().addAccountListener(accountListener)
        app.registerActivityLifecycleCallbacks(AnswerActivityWatcher())
    }

    /**
     * Does not check syncEnabled, so it runs even while an answer screen is open.
     */
    fun syncOnLaunch() {
        CallalinConfig.execute(LaunchSyncTask())
    }

    private val accountListener = object : AccountListenerAdapter() {
        override fun onLogin(user: AuthUser) {
            // Login queues the report task, while logout queues only the config refresh; both then
            // go through the same sync gate.
            CallalinConfig.execute(LoginReportTask())
            handleAccountChange(true)
        }

        override fun onLogout(user: AuthUser) {
            CallalinConfig.execute(PendingSyncTask())
            handleAccountChange(false)
        }
    }

    private fun handleAccountChange(isLogin: Boolean) {
        if (syncEnabled) {
            ErrorLogger.debug(TAG, "Sync by ${if (isLogin) "login" else "logout"}")
            startRealSync(isLogin)
        } else {
            ErrorLogger.debug(TAG, "${if (isLogin) "Login" else "Logout"}, pending sync")
            pendingSync = true
        }
    }

    private fun startRealSync(isLogin: Boolean) {
        CallalinConfig.execute(LoginSyncTask(isLogin))
    }

    /**
     * 逐个处理本地考试记录，申论类考试与其他考试分开处理。
     */
    private fun syncExamEntities() {
        // One runCatching wraps the whole loop, so a failing exam stops the ones after it.
        runCatching {
            ExamDao.listUnfinished().forEach { exam ->
                if (ServiceLocator.get(ConfigProvider::class.java).isShenLunLikeExam(exam.getLabelId())) {
                    ShenLunCacheRepository.syncByExamId(exam.getId())
                    ShenlunMaterialDao.deleteByExamId(exam.getId())
                } else {
                    ChapterRepository.syncByExamId(exam.getId())
                }
            }
        }
    }

    /**
     * 同步备考分类标签，有变化时保存并发送通知。
     */
    private fun syncPrepareExamConfig() {
        val provider = ServiceLocator.get(PrepareExamConfigDataProvider::class.java)
        val list = provider.getConfig().labels
        // A null or empty label list keeps the stored value and posts no event.
        if (list.isNullOrEmpty()) {
            return
        }
        val jsonStr = JSON.toJSONString(list)
        // Saves and notifies only when the serialized list differs from the stored string, so
        // repeating the same config posts nothing.
        if (jsonStr != PreferenceStore.getString("prepare_exam_label_list", "")) {
            PreferenceStore.putString("prepare_exam_label_list", jsonStr)
            // 通知备考标签已变化
            LiveBus.post(PrepareExamChangedEvent())
        }
    }

    class UserLoginRequest : ApiClientBase() {
        fun sendLoginReport() {
            // The response type is Void, so only the request itself matters here.
            request("/api/open/user/login.htm", Void::class.java, defaultParams())
        }
    }

    private class AnswerActivityWatcher : ActivityLifecycleAdapter() {
        /**
         * Counts live answer screens, so stacked ones keep sync off. For example, two created and
         * one destroyed leaves 1, and sync stays disabled.
         */
        private var openAnswers = 0

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            if (activity is AnswerActivity) {
                openAnswers++
                syncEnabled = false
            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
            if (activity is AnswerActivity && --openAnswers == 0) {
                syncEnabled = true
                if (pendingSync) {
                    pendingSync = false
                    // Uses the login state at this moment, not the state of the deferred event. A
                    // login followed by a logout during answering yields one logged-out sync.
                    startRealSync(AccountHelper.isLoggedIn())
                }
            }
        }
    }

    private class LoginReportTask : Runnable {
        override fun run() {
            runCatching {
                ErrorLogger.debug(TAG, "上报已登录")
                UserLoginRequest().sendLoginReport()
                // Runs in order: login report, answer submission, then config refresh; a failure
                // skips the later steps.
                AnswerSubmitApi().submit()
                syncPrepareExamConfig()
            }
        }
    }

    private class PendingSyncTask : Runnable {
        override fun run() {
            runCatching {
                syncPrepareExamConfig()
            }
        }
    }

    private class LaunchSyncTask : Runnable {
        override fun run() {
            ErrorLogger.debug(TAG, "Sync when launch")
            runCatching {
                // The local cache is disabled before syncing, and nothing here turns it back on.
                LocalCache.setEnabled(false)
                SyncManager.uploadPendingItems()
                SyncManager.requestAllExamResults()
                syncExamEntities()
                SyncManager.syncQuestionStatus()
                LocalDataCleaner.clean()
            }
        }
    }

    private class LoginSyncTask(private val isLogin: Boolean) : Runnable {
        override fun run() {
            ErrorLogger.debug(TAG, "Real sync by ${if (isLogin) "login" else "logout"}")
            runCatching {
                LocalCache.setEnabled(false)
                // Only login uploads pending items and fetches exam results; both paths sync
                // answer data and question status.
                if (isLogin) {
                    SyncManager.uploadPendingItems()
                    SyncManager.requestAllExamResults()
                }
                syncAnswerData()
                SyncManager.syncQuestionStatus()
            }
        }
    }
}
