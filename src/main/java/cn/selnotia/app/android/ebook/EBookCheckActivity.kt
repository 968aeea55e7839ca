/*
 * Acts as an invisible gate in front of the e-book reader: it takes a book id from the launch
 * intent, asks EBookViewModel to load that book, and then decides what happens next from the
 * result. The eBook observer checks access in a fixed order: expired access, access ending within
 * five days, then a usable file. Depending on the result it shows a renewal or browse dialog,
 * opens the download dialog, or closes. The error observer drives the loading indicator and closes
 * the screen on failure. This activity draws no content of its own, so every path ends in a
 * dialog, another screen or finish().
 */
package cn.selnotia.app.android.ebook

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.ebook.viewmodel.EBookViewModel
import cn.selnotia.app.android.model.entity.study.EBook
import cn.selnotia.app.android.study.PayActivity
import dialog.BaseDialog
import download.cache.DownloadCache
import reminder.ExpiryReminder
import file.FileNameUtils
import app.ebook.reader.EpubReader
import state.LoadState
import util.ToastUtils
import app.ebook.ui.EpubDownloadDialog
import app.common.AppUtils
import app.common.StyledTextBuilder

class EBookCheckActivity : SelnotiaBaseActivity() {

    private var ebookId = 0L

    private lateinit var viewModel: EBookViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Zero transition animations here and in finish() make opening and closing this gate
        // invisible.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // Portrait is locked on every API level except Android 8.0 (O), which keeps its default
        // orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // ebookId keeps its default 0 when the extra is missing, so this check relies on
        // parseIntent having run inside super.onCreate.
        if (ebookId <= 0) {
            ToastUtils.showToast("无效的电子书id")
            finish()
            return
        }
        initViewModel()
        initData()
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        ebookId = intent.getLongExtra(EXTRA_EBOOK_ID, 0)
    }

    override fun getStatName(): String {
        return "EpubCheckActivity"
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun initViewModel() {
        viewModel = vm(this, EBookViewModel::class.java)
        viewModel.eBook.observe(this) { ebook: EBook ->
            val days = ExpiryReminder.getRemainingDays(ebook.expiryTime)
            if (!ebook.isGranted) {
                // 过期
                if (ebook.goodsId > 0) {
                    BaseDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("您的电子书已过期，无法继续阅读")
                        .setNegativeButton("稍后再说") { _: DialogInterface?, _: Int -> finish() }
                        .setPositiveButton("立即续期") { _: DialogInterface?, _: Int ->
                            finish()
                            PayActivity.start(this, ebook.goodsId)
                        }
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                } else {
                    BaseDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("您的电子书已过期，目前该电子书已下架，推荐您了解一下其他电子书！")
                        .setNegativeButton("稍后再说") { _: DialogInterface?, _: Int -> finish() }
                        .setPositiveButton("立即了解") { _: DialogInterface?, _: Int ->
                            finish()
                            EBookHomeActivity.start(this)
                        }
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                }
                return@observe
            }
            // The threshold includes zero and negative values. For example, days = 3 shows the
            // reminder, while days = 6 skips straight to the file check.
            if (days <= 5) {
                // 即将过期
                if (ExpiryReminder.isReminded(3, ebook.ebookId)) {
                    downloadBook(ebook)
                    return@observe
                }
                // The time is recorded before the dialog appears. Both buttons are the only way
                // out, so the reminder never shows again whichever button is chosen.
                ExpiryReminder.saveRemindTime(3, ebook.ebookId, System.currentTimeMillis())
                if (ebook.goodsId > 0) {
                    val message = StyledTextBuilder()
                        .append("您的电子书将于")
                        .appendColorRes("${days}天后", this, R.color.selnotia__color_alert)
                        .append("到期，之后将无法继续阅读！")
                    // Unlike the other dialogs, "稍后再说" here continues to the download instead of
                    // closing, so reading still works during the final days.
                    BaseDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setNegativeButton("稍后再说") { _: DialogInterface?, _: Int ->
                            downloadBook(ebook)
                        }
                        .setPositiveButton("立即续期") { _: DialogInterface?, _: Int ->
                            finish()
                            PayActivity.start(this, ebook.goodsId)
                        }
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                } else {
                    val message = StyledTextBuilder()
                        .append("您的电子书将于")
                        .appendColorRes("${days}天后", this, R.color.selnotia__color_alert)
                        .append("过期，目前该电子书已下架，推荐您了解一下其他电子书！")
                    BaseDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setNegativeButton("稍后再说") { _: DialogInterface?, _: Int -> finish() }
                        .setPositiveButton("立即续期") { _: DialogInterface?, _: Int ->
                            finish()
                            EBookHomeActivity.start(this)
                        }
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                }
                return@observe
            }
            // A book with full access is only downloaded when both fileUrl and fileMd5 are
            // present; otherwise it is reported as invalid.
            if (!ebook.fileUrl.isNullOrBlank() && !ebook.fileMd5.isNullOrBlank()) {
                downloadBook(ebook)
                return@observe
            }
            ToastUtils.showToast("无效的电子书")
            finish()
        }
        // This LiveData carries load states. Loading shows the spinner and Success does nothing. A
        // ServerErrorState with code 20001 is ignored, and any other state shows a network error
        // and closes the screen.
        viewModel.error.observe(this) { state ->
            if (state is LoadState.LoadingState<*>) {
                showLoading("")
            } else {
                dismissLoading()
                if (state is LoadState.SuccessState<*>) {
                    return@observe
                }
                if (state is LoadState.ServerErrorState) {
                    val code = state.code()
                    if (code == 20001) {
                        return@observe
                    }
                }
                ToastUtils.showToast(R.string.selnotia__net_error)
                finish()
            }
        }
    }

    /**
     * When checkBook returns a value above zero, the download dialog is shown and closing it
     * finishes the activity; otherwise the activity finishes at once.
     */
    private fun downloadBook(ebook: EBook) {
        if (EpubReader.checkBook(this, ebook.ebookId, ebook.fileUrl, ebook.fileMd5) > 0) {
            // The local path comes from DownloadCache's name for this id and URL, passed through
            // FileNameUtils.
            val filePath = FileNameUtils.toFileName(
                DownloadCache.buildFileName(
                    ebook.ebookId,
                    ebook.fileUrl,
                )
            )
            EpubDownloadDialog.Builder(this)
                .setBook(ebook.ebookId, filePath, ebook.fileUrl, ebook.fileMd5, ebook.fileSize)
                .withDismissCallback(object : EpubDownloadDialog.DismissCallback {
                    override fun onDismiss() {
                        finish()
                    }
                })
                .show()
            return
        }
        finish()
    }

    private fun initData() {
        viewModel.loadEBook(ebookId)
    }

    /**
     * If the last error state is a failure (not null, Success or Loading), returning to this
     * screen closes it.
     */
    override fun onResume() {
        super.onResume()
        val errorState = viewModel.error.value
        if (errorState == null || errorState is LoadState.SuccessState<*> || errorState is LoadState.LoadingState<*>) {
        } else {
            finish()
        }
    }

    companion object {
        const val EXTRA_EBOOK_ID = "ebook_id"

        @JvmStatic
        fun start(context: Context, ebookId: Long) {
            AppUtils.startActivity2(context, createIntent(context, ebookId))
        }

        @JvmStatic
        fun createIntent(context: Context, ebookId: Long): Intent {
            val intent = Intent(context, EBookCheckActivity::class.java)
            intent.putExtra(EXTRA_EBOOK_ID, ebookId)
            // A non-Activity context such as an application context needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }
}
