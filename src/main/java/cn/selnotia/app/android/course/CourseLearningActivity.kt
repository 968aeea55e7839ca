/*
 * Shows one course's learning page. It reads the course id and name from the intent, asks
 * CourseLearnViewModel to load the course, and renders three LiveData streams: course detail, a
 * collapsible list of categories and videos, and a service-expiry prompt. Every list update goes
 * through submitList, which swaps the adapter's Items and either refreshes everything on first
 * load or dispatches a diff from CourseItemDiffCallback. A video click either opens
 * CourseVideoActivity or, for two view statuses, fetches and opens a live URL. Download callbacks
 * refresh single rows, and a login reloads the course.
 */
package cn.selnotia.app.android.course

import account.AccountListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import app.course.binder.CategoryItem
import app.course.binder.CourseCategoryBinder
import app.course.binder.CourseVideoItem
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.download.DownloadProgress
import cn.callalin.android.download.DownloadStatusChange
import cn.callalin.android.download.client.DownloadManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity.LayoutInflaterProvider
import cn.selnotia.app.android.course.viewmodel.CourseLearnViewModel
import cn.selnotia.app.android.databinding.SelnotiaCourseLearingActivityBinding
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity
import cn.selnotia.app.android.model.entity.study.LiveUrlEntity
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.widget.SelnotiaNavigator
import app.common.AppUtils
import app.common.BindingLazy
import app.common.LifecycleAccountListener
import app.common.StatisticUtils
import app.common.StyledTextBuilder
import app.db.dao.DownloadItemDao
import dialog.BaseDialog
import download.DownloadListener
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items
import reminder.ExpiryReminder
import result.ActivityResultHelper
import result.OnActivityResultListener
import router.AdvertImageSaver
import state.LoadState
import state.LoadState.LoadingState
import state.LoadState.NetworkErrorState
import state.LoadState.ServerErrorState
import state.StateBinder
import app.teacher.ContactTeacherDialog
import app.teacher.ShareUtils
import utils.CollectionUtils
import util.ToastUtils

/**
 * 课程学习页面。
 * 页面布局：顶部标题栏 + 目录导航 + 课程信息 + 章节列表。
 */
class CourseLearningActivity : SelnotiaBaseActivity(), CourseVideoItem.VideoClickListener {

    companion object {
        const val EXTRA_COURSE_ID = "course_id"
        const val EXTRA_COURSE_NAME = "course_name"

        /**
         * The name extra is written only when non-null, so parseIntent reads a null courseName
         * when it is absent.
         */
        fun start(context: Context, courseId: Long, name: String?) {
            val intent = Intent(context, CourseLearningActivity::class.java)
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            if (name != null) {
                intent.putExtra(EXTRA_COURSE_NAME, name)
            }
            AppUtils.startActivity2(context, intent)
        }
    }

    /**
     * Created on first access through BindingLazy, which happens at setContentView in onCreate.
     */
    private val viewBinding by BindingLazy(SelnotiaCourseLearingActivityBinding::class.java, LayoutInflaterProvider(this))

    /**
     * Each call goes through the base-class vm(owner, class) lookup, and the methods below call it
     * repeatedly instead of keeping a reference.
     */
    fun vm(): CourseLearnViewModel = vm(this, CourseLearnViewModel::class.java)

    /**
     * Stays -1 unless the intent carries EXTRA_COURSE_ID, because parseIntent passes the current
     * value as the default.
     */
    private var courseId: Long = -1
    private var courseName: String? = null
    private val adapter = MultiTypeAdapter()

    /**
     * A login reloads the course with the same flags as the first load in onCreate. Logout does
     * nothing. The listener is registered at the end of onCreate.
     */
    private val loginListener = LifecycleAccountListener(this, object : AccountListenerAdapter() {
        override fun onLogin(user: AuthUser) {
            vm().loadCourse(courseId, true, true)
        }

        override fun onLogout(user: AuthUser) {
        }
    })

    /**
     * Kept as one shared instance because parseIntent, updateViews and the video callbacks change
     * its fields, and the adapter renders with this same object.
     */
    private val chapterVideoBinder = CourseVideoItem(this, this)

    /**
     * Each download callback ends by mapping the download id back to a chapter row through
     * scrollToChapterVideo, which refreshes that row.
     */
    private val downloadListener: DownloadListener = object : DownloadListener {
        override fun onStatusChange(downloadStatusChange: DownloadStatusChange) {
            when (downloadStatusChange.newStatus) {
                // These four status values show the failure toast and then refresh the row.
                64, 512, 128, 16 -> {
                    ToastUtils.show("讲义下载失败，请重试")
                    scrollToChapterVideo(downloadStatusChange.id)
                }
                // These two values also show the toast, but delete the download before refreshing
                // the row.
                2, 4 -> {
                    ToastUtils.show("讲义下载失败，请重试")
                    DownloadManager.getInstance().delete(downloadStatusChange.id)
                    scrollToChapterVideo(downloadStatusChange.id)
                }
                // Value 8 only refreshes the row, with no toast; every other status is ignored.
                8 -> scrollToChapterVideo(downloadStatusChange.id)
                else -> {}
            }
        }

        override fun onProgress(list: List<DownloadProgress>) {
            // intentionally ignored
        }

        // j is the download id of the added entry.
        override fun onDownloadAdded(j: Long) {
            scrollToChapterVideo(j)
        }

        override fun onDownloadRemoved(j: Long) {
            scrollToChapterVideo(j)
        }
    }


    /**
     * Finds the stored download record for the id, then the first ChapterVideoEntity whose chapter
     * video id (not its video id) equals the record's item id. It refreshes that single row and
     * returns. If there is no record or no matching row, nothing happens.
     */
    private fun scrollToChapterVideo(downloadId: Long) {
        val downloadItem = DownloadItemDao.findByDownloadId(downloadId)
        if (downloadItem != null) {
            for ((index, item) in adapter.items.withIndex()) {
                if (item is ChapterVideoEntity) {
                    if (item.getChapterVideoId() == downloadItem.getItemId()) {
                        // The row refresh is posted 50 ms later, using the index captured now.
                        ToastUtils.postDelayed({ adapter.notifyItemChanged(index) }, 50)
                        return
                    }
                }
            }
        }
    }

    /**
     * The steps run in this order: the views and the adapter binders are set up first, then the
     * observers, then the course load, so that the first emissions find a ready adapter. The
     * download and account listeners are added last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.getRoot())

        // 标题栏
        viewBinding.titleBar.getLeftIcon().setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.getLeftIcon().setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                onBackPressed()
            }
        })
        // 标题栏右侧分享图标
        viewBinding.titleBar.getRightIcon().setImageResource(R.drawable.selnotia__ic_share)
        viewBinding.titleBar.getRightIcon().setImageTintList(ColorStateList.valueOf(Color.BLACK))
        viewBinding.titleBar.getRightIcon().setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                StatisticUtils.onStatEvent(this@CourseLearningActivity, "点击分享")
                ShareUtils.shareCourse(courseId, courseName)
            }
        })
        // 目录导航（不均分宽度）
        val navigator = SelnotiaNavigator(this)
        navigator.setAdjustMode(false)
        navigator.bindSingleTab(viewBinding.catalog, "目录")
        // 联系老师按钮
        viewBinding.contact.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // Reads the detail at click time and does nothing until the detail is loaded or
                // while contactUrl is null. updateViews also hides this button when the URL is
                // empty.
                val detail = vm().courseDetail.value
                if (detail != null) {
                    val contactUrl = detail.getContactUrl()
                    if (contactUrl != null) {
                        ContactTeacherDialog.Builder(this@CourseLearningActivity)
                            .setTitle("添加老师微信，领取干货资料")
                            .setStatName(getStatName() + "-引流弹窗")
                            .setQrImageUrl(contactUrl)
                            .setButtonText("联系老师")
                            .setCancelable(true)
                            .show()
                    }
                }
            }
        })

        (viewBinding.list.itemAnimator as? DefaultItemAnimator)?.setSupportsChangeAnimations(false)

        // 注册适配器
        adapter.register(CategoryItem::class.java, CourseCategoryBinder(object : CourseCategoryBinder.OnCategoryClickListener {
            // Flips the expanded flag on the row object in place, then tells the view model which
            // category changed. The row list itself changes only through the chapterItems observer
            // and submitList. Because category rows always count as changed in the diff, the
            // flipped row is rebound there.
            public override fun onCategoryClick(category: CategoryItem) {
                if (category.isExpanded()) {
                    category.setExpanded(false)
                    vm().collapseCategory(category.getCategoryId())
                } else {
                    category.setExpanded(true)
                    vm().expandCategory(category.getCategoryId())
                }
            }
        }))
        adapter.register(ChapterVideoEntity::class.java, chapterVideoBinder)

        viewBinding.list.setAdapter(adapter)

        // Held locally so the refresh listener below reuses the same view model reference.
        val viewModel = vm()

        // 处理状态
        StateBinder.bind(viewModel.loadState, this, viewBinding.stateLayout)
        // A pull-to-refresh repeats the initial load with the same flags.
        viewBinding.stateLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            public override fun onRefresh() {
                viewModel.loadCourse(courseId, true, true)
            }
        })

        // 观察课程详情
        viewModel.courseDetail.observe(this, object : Observer<CourseDetailEntity> {
            // Every detail emission rewrites the header texts, the contact visibility and the
            // binder's current video.
            public override fun onChanged(courseDetail: CourseDetailEntity) {
                updateViews(courseDetail)
            }
        })

        // 观察章节列表
        viewModel.chapterItems.observe(this, object : Observer<List<Any>> {
            // Every emission of chapter rows goes through submitList.
            public override fun onChanged(t: List<Any>) {
                submitList(t)
            }
        })

        // Each prerogative emission re-evaluates the expiry prompt. showExpiryDialog decides
        // whether any dialog actually appears.
        viewModel.prerogative.observe(this, object : Observer<PrerogativeEntity> {
            public override fun onChanged(prerogativeEntity: PrerogativeEntity) {
                showExpiryDialog(prerogativeEntity)
            }
        })

        // 加载课程
        viewModel.loadCourse(courseId, true, true)

        // 监听下载状态变化
        DownloadManager.getInstance().addListener(downloadListener)

        // 监听登录状态变化，登录成功后自动重新加载页面
        AccountManager.getInstance().addListener(loginListener)
    }

    /**
     * 更新章节列表：首次加载时整体刷新并滚动到正在学习的章节，之后使用 DiffUtil 局部刷新。
     */
    private fun submitList(newItems: List<Any>) {
        // The old list is captured before the swap. The adapter then gets a fresh Items copy, so
        // this old list stays intact for the diff.
        val oldItems: List<*> = adapter.items
        val items = Items()
        items.addAll(newItems)
        adapter.items = items
        // An empty old list means a first load, or a previous empty result. In that case the whole
        // adapter is refreshed and no diff is computed.
        if (CollectionUtils.isEmpty(oldItems)) {
            adapter.notifyDataSetChanged()
            // 首次加载数据，滚动到正在学习的章节节点
            val courseDetail = vm().courseDetail.value
            if (courseDetail != null) {
                // A scroll is attempted only when the view model returns a positive video id.
                val videoId = vm().lastLearnVideoId(courseDetail)
                if (videoId > 0) {
                    // For example, if the last-learned video sits at index 7 behind a category
                    // row, the list scrolls to position 7. If it is not found, index stays -1.
                    var index = -1
                    for (i in newItems.indices) {
                        val item = newItems[i]
                        if (item is ChapterVideoEntity) {
                            if (item.getVideoId() == videoId) {
                                index = i
                                break
                            }
                        }
                    }
                    // The > 0 check skips both "not found" (-1) and position 0, which is already
                    // at the top.
                    if (index > 0) {
                        viewBinding.list.scrollToPosition(index)
                    }
                }
            }
        } else {
            // The diff is dispatched only after adapter.items already holds the new list, because
            // DiffUtil updates must be applied to an adapter that shows the new data.
            val diffCallback = CourseItemDiffCallback(oldItems, items)
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter)
        }
    }

    /**
     * Removes the download listener, so DownloadManager stops calling back into this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.getInstance().removeListener(downloadListener)
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // If the extra is missing, courseId keeps its current value, which starts at -1.
        courseId = intent.getLongExtra(EXTRA_COURSE_ID, courseId)
        courseName = intent.getStringExtra(EXTRA_COURSE_NAME)
        // Copies the course id and name into the shared video binder before any rows are bound.
        chapterVideoBinder.lastPlayPosition = courseId
        chapterVideoBinder.pendingKey = courseName
    }

    /**
     * 更新课程信息视图（名称、时长、课节数）。
     *
     * @param course 课程实体。
     */
    private fun updateViews(course: CourseDetailEntity) {
        viewBinding.name.setText(course.getName())
        viewBinding.time.setText(course.getDuration())
        // The period count gets a lesson suffix; for example, 12 becomes "12节课".
        viewBinding.period.setText(course.getPeriod().toString() + "节课")

        // 联系老师按钮仅当 contactUrl 非空时显示
        if (course.getContactUrl() != null && !course.getContactUrl().isEmpty()) {
            viewBinding.contact.setVisibility(View.VISIBLE)
        } else {
            viewBinding.contact.setVisibility(View.GONE)
        }
        // The binder's current-video marker follows the course's learn video id on each detail
        // emission.
        chapterVideoBinder.currentVideoId = course.getLearnVideoId()
    }

    /**
     * There are three outcomes. If the service is granted and 1 to 5 days are left and no reminder
     * was recorded, a one-time reminder appears. If it is granted in any other case, no dialog
     * appears. If it is not granted, the expired dialog appears, and its negative button finishes
     * the activity. The positive button depends on the goods id.
     */
    private fun showExpiryDialog(prerogative: PrerogativeEntity) {
        // A positive goods id selects the renewal flow and renewal wording. Otherwise the dialog
        // points to other courses.
        val isProduce = prerogative.getGoodsId() > 0

        val builder = BaseDialog.BaseDialogBuilder(this)
            .setTitle("温馨提示")
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)

        if (prerogative.isGranted()) {
            // 未过期，检查是否需要提醒（距离过期 5~1 天）
            val days = ExpiryReminder.daysUntil(prerogative.getExpiryTime())
            // This code is passed, together with courseId, as the key for ExpiryReminder's
            // reminded record.
            val expiryCode = 2
            // For example, days = 3 leads to a dialog if no reminder was recorded. days = 0 or 6
            // returns without any dialog.
            if (days in 1..5) {
                // 同一课程已提醒过则不再弹窗
                if (!ExpiryReminder.isReminded(expiryCode, courseId)) {
                    // The reminder is recorded before the dialog is built, so it is shown at most
                    // once per course under this code, however the user closes it.
                    ExpiryReminder.markReminded(expiryCode, courseId, System.currentTimeMillis())
                } else {
                    return
                }
                // In the reminder case, the negative button gets no listener.
                builder.setNegativeButton("稍后再说", null)
                if (isProduce) {
                    val message = StyledTextBuilder()
                        .append("您的课程服务将于")
                        .appendColorRes(days.toString() + "天后", this, R.color.selnotia__color_alert)
                        .append("过期，之后将无法继续享受该课程的相关服务！")
                    builder.setMessage(message)
                } else {
                    val message = StyledTextBuilder()
                        .append("您的课程服务将于")
                        .appendColorRes(days.toString() + "天后", this, R.color.selnotia__color_alert)
                        .append("过期，目前该课程已经暂停销售，推荐你了解一下其他课程！")
                    builder.setMessage(message)
                }
            } else {
                return
            }
        } else {
            // 已过期
            builder.setNegativeButton("稍后再说", object : DialogInterface.OnClickListener {
                public override fun onClick(dialog: DialogInterface, which: Int) {
                    finish()
                }
            })
            if (isProduce) {
                builder.setMessage("您的课程服务已过期，无法继续享受该课程的相关服务")
            } else {
                builder.setMessage("您的课程服务已过期，目前该课程已经暂停销售，推荐你了解一下其他课程！")
            }
        }

        if (isProduce) {
            builder.setPositiveButton("立即续期", object : DialogInterface.OnClickListener {
                public override fun onClick(dialog: DialogInterface, which: Int) {
                    val intent = PayActivity.createIntent(
                        this@CourseLearningActivity,
                        prerogative.getGoodsId()
                    )
                    // Request code 8583. The course is reloaded with both flags false whatever
                    // resultCode comes back.
                    ActivityResultHelper.from(this@CourseLearningActivity)
                        .launch(intent, 8583, object : OnActivityResultListener {
                            public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                vm().loadCourse(courseId, false, false)
                            }
                        })
                }
            })
        } else {
            // The shared HomeNavigateClickListener object opens the fixed home address.
            builder.setPositiveButton("立即了解", HomeNavigateClickListener)
        }
        builder.show()
    }

    /**
     * View statuses 5 and 6 take the live-URL path below. Every other status opens
     * CourseVideoActivity, but only once the detail is loaded.
     */
    override fun onVideoClick(video: ChapterVideoEntity) {
        if (video.getViewStatus() != 6
            && video.getViewStatus() != 5
        ) {
            val courseDetail = vm().courseDetail.value
            if (courseDetail != null) {
                CourseVideoActivity.LAUNCHER.launchForResult(this, courseDetail, video.getChapterVideoId(), 9409, object : OnActivityResultListener {
                    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // On return, the binder takes the learn video id the shared detail object
                        // now holds, and the whole list is redrawn.
                        chapterVideoBinder.currentVideoId = courseDetail.getLearnVideoId()
                        adapter.notifyDataSetChanged()
                    }
                })
            }
            return
        }
        // Returns a pair: first carries the load state and second the live URL entity. Each click
        // adds new observers to the returned LiveData.
        val liveUrl = vm().loadLiveUrl(this, courseId, video.getChapterVideoId())
        liveUrl.first.observe(this, object : Observer<LoadState> {
            public override fun onChanged(retryLiveUrlEntity: LoadState) {
                // A loading state shows the progress dialog. A server or network error dismisses
                // it and shows the error toast. Any other state only dismisses it.
                if (retryLiveUrlEntity is LoadingState<*>) {
                    var data: String? = null
                    showLoading(data)
                } else if (retryLiveUrlEntity !is ServerErrorState && retryLiveUrlEntity !is NetworkErrorState) {
                    dismissLoading()
                } else {
                    dismissLoading()
                    ToastUtils.showRes(R.string.selnotia__net_error)
                }
            }
        })
        liveUrl.second.observe(this, object : Observer<LiveUrlEntity> {
            public override fun onChanged(liveUrlEntity: LiveUrlEntity) {
                // When a URL arrives, the learn video is updated locally and in the view model
                // before the URL is opened.
                val detail = vm().courseDetail.value
                if (detail != null) {
                    detail.setLearnVideoId(video.getVideoId())
                    chapterVideoBinder.currentVideoId = video.getVideoId()
                    adapter.notifyDataSetChanged()
                }
                vm().updateLearnVideo(courseId, video.getVideoId(), video.getChapterVideoId())
                AdvertImageSaver.open(liveUrlEntity.getLiveUrl())
            }
        })
    }

    /**
     * Also prefixes the stat name of the contact-teacher dialog.
     */
    public override fun getStatName(): String {
        return "课程学习"
    }
}
