/*
 * Shows a course's name, price and enrol button for either a course packet or a single goods,
 * depending on which id the intent carries. load asks the detail view model for the packet when
 * packageId is positive, otherwise for the goods. The packet's name and price range fill the
 * header only until a goods state with an entity arrives. Each goods whose course id differs from
 * the last one loaded makes the learn view model load that course, and that detail builds the
 * outline and teacher tabs. The action button opens the learning screen when the prerogative is
 * granted; otherwise it requires login and lets the view model enrol the user or send them to pay.
 */
package cn.selnotia.app.android.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.common.AccountHelper
import app.common.AppUtils
import app.common.StatisticUtils
import app.teacher.CourseChaptersFragment
import app.teacher.TeacherListFragment
import app.video.VideoHolder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.course.viewmodel.CourseDetailViewModel
import cn.selnotia.app.android.course.viewmodel.CourseLearnViewModel
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.widget.SelnotiaNavigator
import cn.selnotia.app.android.databinding.SelnotiaCourseDetailActivityBinding
import cn.selnotia.app.android.study.PayActivity
import result.ActivityResultHelper
import result.OnActivityResultListener
import state.StateBinder

/**
 * Course detail: one course goods (goodsId), or a course packet (packageId) whose goods are picked
 * by attributes in CoursePackageDialogFragment. Enrolling goes through the view model's receive
 * path; goods that must be paid for go to PayActivity, and the prerogative is reloaded afterwards.
 */
class CourseDetailActivity : SelnotiaBaseActivity() {

    companion object {
        const val EXTRA_PACKAGE_ID = "package_id"
        const val EXTRA_GOODS_ID = "goods_id"
        /**
         * Request code for the pay screen. Whatever the result, it reloads the prerogative.
         */
        private const val REQUEST_PAY = 134
        /**
         * Fragment tag used to keep a second package dialog from opening while one is shown.
         */
        private const val DIALOG_TAG = "course_package"

        @JvmStatic
        fun start(context: Context, packageId: Long = -1L, goodsId: Long = -1L) {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra(EXTRA_PACKAGE_ID, packageId)
            intent.putExtra(EXTRA_GOODS_ID, goodsId)
            AppUtils.startActivity2(context, intent)
        }

        @JvmStatic
        fun startCourseDetail(context: Context, goodsId: Long = -1L, coursePacketId: Long = -1L) {
            start(context, packageId = coursePacketId, goodsId = goodsId)
        }
    }

    private val binding: Lazy<SelnotiaCourseDetailActivityBinding> = lazyBinding()
    private lateinit var viewModel: CourseDetailViewModel
    private lateinit var learnViewModel: CourseLearnViewModel
    /**
     * Course id whose outline was last requested. It is -1 until a goods with a course id is
     * shown, so the first such goods always loads.
     */
    private var outlineCourseId = -1L
    private var packageId = -1L
    private var goodsId = -1L

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        packageId = intent.getLongExtra(EXTRA_PACKAGE_ID, -1L)
        goodsId = intent.getLongExtra(EXTRA_GOODS_ID, -1L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = binding.value
        setContentView(binding.root)
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.titleBar.leftIcon.setOnClickListener { onBackPressed() }
        binding.titleBar.title.text = "课程详情"
        binding.stateLayout.setOnRefreshListener { load() }
        // The spec row opens the dialog in default mode, while the action button opens it in
        // extended mode when no goods is chosen yet.
        binding.llSpec.setOnClickListener { showPackageDialog(CourseDetailViewModel.MODE_DEFAULT) }
        binding.tvAction.setOnClickListener { onActionClick() }

        viewModel = vm(this, CourseDetailViewModel::class.java)
        viewModel.goodsLiveData.observe(this) { state -> showGoods(state) }
        // If a goods entity is already shown, a later packet only reveals the spec row and leaves
        // the goods name and price in place.
        viewModel.coursePacketLiveData.observe(this) { packet ->
            binding.llSpec.visibility = View.VISIBLE
            if (viewModel.goodsLiveData.value?.goodsEntity == null) {
                binding.tvName.text = packet.name
                viewModel.updatePriceInfo(packet.goodsList)
            }
        }
        viewModel.getGoodsInfoLiveData().observe(this) { info ->
            // The packet's price range shows until one goods of it is loaded.
            if (viewModel.goodsLiveData.value?.goodsEntity == null) {
                binding.tvPrice.text = info.price
                binding.tvVipPrice.visibility = if (info.isVip) View.VISIBLE else View.GONE
                binding.tvVipPrice.text = info.vipPrice
            }
        }
        viewModel.selectedNamesLiveData.observe(this) { names -> binding.tvSelectedNames.text = names }
        // The outline and teacher tabs show the course of the goods shown; a trial video of the
        // outline (posted by its rows) plays on its own.
        learnViewModel = vm(this, CourseLearnViewModel::class.java)
        // Null details are skipped, and showOutline returns early when the adapter already shows
        // this course id.
        learnViewModel.courseDetail.observe(this) { detail -> if (detail != null) showOutline(detail) }
        LiveBus.getLiveData(VideoHolder::class.java).observeNotSticky(this, Observer { holder ->
            val detail = learnViewModel.courseDetail.value ?: return@Observer
            CourseVideoActivity.launchPlayer(this, detail.courseId, detail.name, holder.video, holder.video.videoId, detail.name)
        })
        // The packet load reports no state; the goods load does (also after a packet's goods are
        // chosen).
        StateBinder.bind(viewModel.courseDetailStateLiveData, this, binding.stateLayout)
        load()
    }

    /**
     * This is also the state layout's refresh action, so a retry repeats whichever request the
     * intent chose.
     */
    private fun load() {
        if (packageId > 0) {
            viewModel.getCoursePackage(packageId)
        } else {
            viewModel.getCourseDetail(goodsId)
        }
    }

    private fun showGoods(state: CourseDetailViewModel.CourseGoodsState) {
        val binding = binding.value
        // A state without an entity changes nothing, which keeps the packet header shown.
        val goods = state.goodsEntity ?: return
        binding.tvName.text = goods.name
        // Exactly 0.0 shows 免费; any other price is shown after ¥, as AppUtils.formatWithWan
        // formats it.
        binding.tvPrice.text = if (goods.price == 0.0) "免费" else "¥" + AppUtils.formatWithWan(goods.price)
        binding.tvVipPrice.visibility = if (goods.isVip) View.VISIBLE else View.GONE
        binding.tvVipPrice.text = "会员专享价${AppUtils.formatWithWan(goods.vipPrice)}元"
        // A missing prerogative counts as not granted, so the button offers 立即报名.
        val granted = state.prerogativeEntity?.isGranted ?: false
        binding.tvAction.text = if (granted) "开始学习" else "立即报名"
        val courseId = goods.data?.courseId ?: return
        // Only a change of course reloads the learn view model, so repeated goods states for the
        // same course keep the current tabs.
        if (courseId != outlineCourseId) {
            outlineCourseId = courseId
            learnViewModel.loadCourse(courseId, false, false)
        }
    }

    private fun showOutline(detail: CourseDetailEntity) {
        val binding = binding.value
        val shown = (binding.pager.adapter as? OutlinePagerAdapter)?.detail
        if (shown != null && shown.courseId == detail.courseId) {
            return
        }
        binding.tab.visibility = View.VISIBLE
        binding.pager.visibility = View.VISIBLE
        // A new adapter for each new course replaces the old tabs' fragments, and the navigator is
        // bound again to the new adapter.
        binding.pager.adapter = OutlinePagerAdapter(supportFragmentManager, detail)
        SelnotiaNavigator(this).apply {
            setAdjustMode(true)
            bindViewPager(binding.tab, binding.pager)
        }
    }

    /** The course's outline (课程大纲) and its teachers (授课老师). */
    class OutlinePagerAdapter(fm: FragmentManager, val detail: CourseDetailEntity) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val titles = arrayOf("课程大纲", "授课老师")

        override fun getCount(): Int = titles.size

        override fun getItem(position: Int): Fragment =
            if (position == 0) CourseChaptersFragment.newInstance(detail) else TeacherListFragment.newInstance(detail.teachers)

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }

    private fun showPackageDialog(mode: Int) {
        // Guards against a second tap while the dialog is already shown.
        if (supportFragmentManager.findFragmentByTag(DIALOG_TAG) != null) {
            return
        }
        // The mode is stored on the shared view model before the dialog is shown, so it is in
        // place when the dialog starts.
        viewModel.loadMode = mode
        CoursePackageDialogFragment().show(supportFragmentManager, DIALOG_TAG)
    }

    private fun onActionClick() {
        val state = viewModel.goodsLiveData.value
        val goods = state?.goodsEntity
        if (goods == null) {
            // A packet with no goods chosen yet: the dialog picks the goods and enrols.
            if (viewModel.coursePacketLiveData.value != null) {
                showPackageDialog(CourseDetailViewModel.MODE_EXTENDED)
            }
            return
        }
        // Goods without course data make the button do nothing.
        val courseId = goods.data?.courseId ?: return
        if (state.prerogativeEntity?.isGranted == true) {
            CourseLearningActivity.start(this, courseId, goods.name)
            return
        }
        StatisticUtils.onStatEvent(this, "课程详情页-点击立即报名")
        // onLoginSuccess reloads the prerogative for the newly logged-in user, and onUserAvailable
        // does the enrolment, skipping it once the screen is finishing.
        AccountHelper.requireLoginQuiet("课程详情页", object : AccountHelper.AccountCallback() {
            override fun onLoginSuccess(authUser: AuthUser) {
                super.onLoginSuccess(authUser)
                viewModel.getPrerogative(courseId)
            }

            override fun onUserAvailable(authUser: AuthUser) {
                if (isFinishing) return
                // The lambda opens PayActivity for this goods. The pay screen's result, whatever
                // its code, reloads the prerogative so the button text can follow.
                viewModel.receiveOrPayVipGoods(goods.goodsId, courseId) {
                    ActivityResultHelper.with(this@CourseDetailActivity)
                        .startForResult(PayActivity.newIntent(this@CourseDetailActivity, goods.goodsId), REQUEST_PAY,
                            OnActivityResultListener { _, _, _ -> viewModel.getPrerogative(courseId) })
                }
            }
        })
    }

    override fun getStatName(): String {
        return "课程详情页"
    }
}
