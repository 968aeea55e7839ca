/*
 * Shows a modal progress dialog while an EPUB is fetched, then opens the downloaded file. onCreate
 * asks DownloadCache for the book's current status and then starts, restarts or reuses a download,
 * storing the download id it gets back. The shared downloadListener ignores events for any other
 * id, updates the bar, and on completion hands off to loadDownloadedEpub. That method parses and
 * registers the file on a pool thread, then checks the book and closes the dialog on the UI
 * thread. Builder collects the book fields into an EpubBook and creates the dialog.
 */
package app.ebook.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import app.db.dao.DownloadItemDao
import app.ebook.reader.ChapterParser
import app.ebook.reader.EpubReader
import callback.DownloadListener
import callback.ResultCallback
import cn.callalin.android.download.DownloadEntity
import cn.callalin.android.download.DownloadProgress
import cn.callalin.android.download.DownloadStatusChange
import cn.callalin.android.download.client.DownloadManager
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaEbookDownloadDialogBinding
import cn.selnotia.app.android.ebook.epubreader.model.EpubBook
import cn.selnotia.app.android.utils.download.DownloadItemStatus
import cn.selnotia.app.android.utils.download.DownloadItemType
import download.cache.DownloadCache
import org.readium.r2.streamer.parser.epub.EpubParser
import util.ToastUtils

class EpubDownloadDialog(context: Context, private val book: EpubBook, private val dismissCallback: DismissCallback? = null) : AppCompatDialog(context, R.style.Selnotia_Dialog) {
    private lateinit var viewBinding: SelnotiaEbookDownloadDialogBinding
    /**
     * Stays 0 until a download callback assigns it, and listener events are matched against it.
     * The branch that reuses an existing download never sets it, because it passes its id straight
     * to loadDownloadedEpub.
     */
    private var downloadId = 0L

    interface DismissCallback {
        fun onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaEbookDownloadDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)
        // Back and outside taps cannot close the dialog, so tvAction, a failure or a finished load
        // are the only ways out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selnotia__bg_white_round_12))
        // Registered here and removed in the dismiss listener or when the window is detached, so
        // events stop reaching this dialog once it is closed.
        DownloadManager.getInstance().addDownloadListener(downloadListener)
        setOnDismissListener {
            DownloadManager.getInstance().removeDownloadListener(downloadListener)
            dismissCallback?.onDismiss()
        }

        viewBinding.tvTitle.text = "正在下载"
        viewBinding.tvPercent.text = "0"
        viewBinding.tvAction.setOnClickListener {
            // Asks the cache to delete this book's item before closing, so cancelling discards the
            // download instead of leaving it behind.
            DownloadCache.deleteItemAsync(DownloadItemType.EPUB.type, book.id)
            dismiss()
        }
        DownloadCache.downloadWithCallback(DownloadItemType.EPUB.type, book.id, book.url, book.md5, object : DownloadCache.TripleCallback<String, Long, DownloadItemStatus> {
            override fun onResult(itemType: String, itemId: Long, downloadItemStatus: DownloadItemStatus) {
                when (downloadItemStatus) {
                    DownloadItemStatus.NONE -> {
                        DownloadCache.download(DownloadItemType.EPUB.type, book.id, book.url, book.md5, object : ResultCallback<Long> {
                            override fun onResult(t: Long) {
                                downloadId = t
                                viewBinding.tvPercent.text = "0"
                                viewBinding.progressBar.progress = 0
                            }
                        })
                    }

                    // The cache reports the book as downloaded, but without a DownloadItemDao row
                    // there is no download id to open, so the file is fetched again.
                    DownloadItemStatus.DOWNLOADED -> {
                        val downloadItem = DownloadItemDao.findByItem(DownloadItemType.EPUB.type, book.id)
                        if (downloadItem != null) {
                            loadDownloadedEpub(downloadItem.downloadId)
                        } else {
                            DownloadCache.redownload(DownloadItemType.EPUB.type, book.id, book.url, book.md5, object : ResultCallback<Long> {
                                override fun onResult(t: Long) {
                                    downloadId = t
                                    viewBinding.tvPercent.text = "0"
                                    viewBinding.progressBar.progress = 0
                                }
                            })
                        }
                    }

                    // An in-progress or failed download is restarted rather than resumed, and the
                    // dialog follows the new id.
                    DownloadItemStatus.DOWNLOADING, DownloadItemStatus.FAILED -> {
                        DownloadCache.redownload(DownloadItemType.EPUB.type, book.id, book.url, book.md5, object : ResultCallback<Long> {
                            override fun onResult(t: Long) {
                                downloadId = t
                                viewBinding.tvPercent.text = "0"
                                viewBinding.progressBar.progress = 0
                            }
                        })
                    }

                    else -> {
                    }
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DownloadManager.getInstance().removeDownloadListener(downloadListener)
    }

    /**
     * Assigned as a property initializer during construction, so it already exists when onCreate
     * registers it.
     */
    private val downloadListener = object : DownloadListener {
        override fun onProgress(progress: List<DownloadProgress>) {
            for (item in progress) {
                if (item.id == downloadId) {
                    val total = item.contentLength
                    // Without this guard, dividing by a zero length in Double would give NaN or
                    // Infinity before toInt.
                    if (total == 0L) {
                        viewBinding.progressBar.progress = 0
                        viewBinding.tvPercent.text = "0"
                    } else {
                        // Multiplying in Double avoids truncating to zero early: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25.
                        val percent = (item.currentLength.toDouble() * 100 / total).toInt()
                        viewBinding.progressBar.progress = percent
                        viewBinding.tvPercent.text = percent.toString()
                    }
                    // Only one entry can match downloadId, so the rest of the batch is skipped.
                    break
                }
            }
        }

        override fun onStatusChange(statusChange: DownloadStatusChange) {
            if (statusChange.id == downloadId) {
                val status = statusChange.newStatus
                // Status codes that end the download without a usable file
                when (status) {
                    64, 512, 128, 16 -> {
                        ToastUtils.showToast("下载失败")
                        dismiss()
                    }
                }
            }
        }

        override fun onComplete(id: Long) {
            if (id == downloadId) {
                viewBinding.tvPercent.text = "100"
                viewBinding.progressBar.progress = 100
                // Loading starts 200 ms after the bar reaches 100.
                ToastUtils.runOnUiThreadDelayed({
                    loadDownloadedEpub(id)
                }, 200)

            }
        }
    }

    /**
     * Resolves the download id to its stored file, copies that path into book, stores and
     * registers the parsed publication, and saves its chapters with the reader's port. The dialog
     * closes in every outcome: after the check succeeds, when loading throws, or when no entity is
     * found.
     */
    private fun loadDownloadedEpub(downloadId: Long) {
        DownloadManager.getInstance().queryDownload(downloadId, object : ResultCallback<DownloadEntity> {
            override fun onResult(entity: DownloadEntity?) {
                if (entity != null) {
                    ThreadPool.execute({
                        try {
                            // Set before storeBook so the stored book carries the file location.
                            book.path = entity.storePath
                            EpubReader.storeBook(book)
                            val publication = EpubParser().parse(entity.storePath)
                            EpubReader.registerPublication(publication, book.name)
                            val bookId = book.id
                            val port = EpubReader.getPort()

                            val name = book.name
                            // If parse returns null, the !! throws and the catch below shows the
                            // open-failure toast.
                            ChapterParser.saveChapters(bookId, port, name, publication!!.publicationRef.readingOrder)
                            ToastUtils.runOnUiThread({
                                // A positive code is turned into a message through
                                // getStatusMessage, and the dialog closes whatever the code is.
                                val code = EpubReader.checkBook(context, bookId, book.url, book.md5)
                                if (code > 0) {
                                    ToastUtils.showToast(EpubReader.getStatusMessage(code))
                                }
                                dismiss()
                            })
                        } catch (e: Throwable) {
                            ToastUtils.showToast("电子书打开失败")
                            dismiss()
                        }
                    })
                } else {
                    ToastUtils.showToast("下载失败")
                    dismiss()
                }
            }
        })
    }

    /**
     * The lateinit strings must be set through setBook before build, or reading them throws
     * UninitializedPropertyAccessException. id and size default to 0.
     */
    class Builder(val context: Context) {
        var id = 0L
        lateinit var bookName: String
        lateinit var bookUrl: String
        lateinit var bookMd5: String
        var size = 0L
        private var callback: DismissCallback? = null

        /**
         * The chainable form accepts only a non-null callback, while setDismissCallback below can
         * clear it with null.
         */
        fun withDismissCallback(onDismissListener: DismissCallback): Builder {
            this.callback = onDismissListener
            return this
        }

        fun setDismissCallback(onDismissListener: DismissCallback?) {
            this.callback = onDismissListener
        }

        fun getDismissCallback() = callback

        fun setBook(id: Long, bookName: String, bookUrl: String, bookMd5: String, size: Long): Builder {
            this.id = id
            this.bookName = bookName
            this.bookUrl = bookUrl
            this.bookMd5 = bookMd5
            this.size = size
            return this
        }

        fun build(): EpubDownloadDialog {
            val book = EpubBook()
            book.id = id
            book.name = bookName
            book.url = bookUrl
            book.md5 = bookMd5
            book.size = size
            return EpubDownloadDialog(context, book, callback)
        }

        fun show(): EpubDownloadDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}
