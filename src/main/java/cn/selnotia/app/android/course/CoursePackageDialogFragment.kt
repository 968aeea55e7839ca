/*
 * A bottom dialog where the user picks one item per course attribute, sees the matching price, and
 * then enrols, pays or starts learning. The fragment keeps no selection state of its own: it reads
 * and changes CourseDetailViewModel, and it redraws from that view model's LiveData. onCreateView
 * inflates the binding, and onViewCreated then wires the observers, then the views, then restores
 * any cached selection, in that order. When the dialog is closed by cancel or dismiss, a selected
 * goods whose id differs from the view model's courseId makes the view model load that goods'
 * detail.
 */
package cn.selnotia.app.android.course

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.course.binder.AttributeViewBinder
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.course.viewmodel.CourseDetailViewModel
import cn.selnotia.app.android.databinding.SelnotiaCoursePackageDialogFragmentBinding
import cn.selnotia.app.android.model.entity.study.AttributeData
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.study.PayActivity
import app.common.AccountHelper
import app.common.PreferenceStore
import app.common.StatisticUtils
import dialog.BaseDialog
import arch.BaseDialogFragment
import stat.ExamHost
import me.drakeet.multitype.MultiTypeAdapter
import result.ActivityResultHelper
import result.OnActivityResultListener
import util.ToastUtils

class CoursePackageDialogFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView, before onViewCreated uses it.
     */
    private lateinit var viewBinding: SelnotiaCoursePackageDialogFragmentBinding
    /**
     * Must be set by initViewModel before initView runs, because the attribute binder and every
     * click handler read it.
     */
    private lateinit var viewModel: CourseDetailViewModel
    private val adapter = MultiTypeAdapter()

    private fun initViewModel() {
        viewModel = vm(activity, CourseDetailViewModel::class.java)
        // A new goods state carries the prerogative, which decides whether "start learning" or
        // "enrol" is shown.
        viewModel.goodsLiveData.observe(
            viewLifecycleOwner
        ) { courseGoodsState: CourseDetailViewModel.CourseGoodsState ->
            updateButtons(courseGoodsState.prerogativeEntity)
        }
        viewModel.attributesLiveData.observe(
            viewLifecycleOwner
        ) { items: List<AttributeData> ->
            adapter.items = items
            // The whole list is swapped, so the whole adapter is redrawn.
            adapter.notifyDataSetChanged()
        }
        viewModel.getGoodsInfoLiveData().observe(
            viewLifecycleOwner
        ) { info: CourseDetailViewModel.GoodsDisplayInfo ->
            viewBinding.tvTitle.text = info.name
            viewBinding.tvPrice.text = info.price
            viewBinding.tvVipPrice.visibility =
                if (info.isVip) View.VISIBLE else View.GONE
            viewBinding.tvVipPrice.text = info.vipPrice
        }
    }

    private fun initView() {
        adapter.register(AttributeData::class.java, AttributeViewBinder(
            viewModel,
            object : AttributeViewBinder.OnAttributeClickListener {
                override fun onAttributeClick(attributeData: AttributeData) {
                    // Buttons fall back to the not-granted state unless there is one selection per
                    // attribute type. For example, with 2 types and 1 selected, updateButtons()
                    // runs with null and shows tvEnter. A missing packet or null attributes also
                    // resets them.
                    val selectedCount = viewModel.selectedAttributeItems.size
                    val coursePacket = viewModel.coursePacketLiveData.value
                    if (coursePacket == null || coursePacket.attributes == null || selectedCount != coursePacket.attributes.size) {
                        updateButtons()
                    }
                }
            }))
        viewBinding.recycleView.layoutManager = LinearLayoutManager(viewBinding.root.context)
        viewBinding.recycleView.adapter = adapter
        viewBinding.tvStartLearn.setOnClickListener {
            // With no goods matching the selection, the tap does nothing.
            val selected = viewModel.getSelectedGoods() ?: return@setOnClickListener
            val courseId = selected.courseId
            // The tip flag defaults to true and is cleared as soon as the tip is shown, so the tip
            // appears at most once. Its only button starts learning, and the tip cannot be
            // cancelled.
            if (PreferenceStore.getBoolean("course_start_learn_tip", true)) {
                BaseDialog.BaseDialogBuilder(it.context)
                    .setTitle("温馨提示")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("您的课程已报名成功，可前往“我的-课程中心”查看。")
                    .setPositiveButton("我知道了") { dialog: DialogInterface?, which: Int ->
                        CourseLearningActivity.start(
                            it.context, courseId, viewModel.goodsLiveData.value?.goodsEntity?.name
                        )
                    }
                    .show()
                PreferenceStore.putBoolean("course_start_learn_tip", false)
            } else {
                CourseLearningActivity.start(
                    it.context,
                    courseId,
                    viewModel.goodsLiveData.value?.goodsEntity?.name
                )
            }
        }
        viewBinding.ivClose.setOnClickListener { v: View? -> dismiss() }
        // Closes only when every attribute type has a selection. The dismiss then reaches
        // updateSelectedAttributes.
        viewBinding.tvSure.setOnClickListener { v: View? ->
            if (!hasSelectedAttributes()) {
                return@setOnClickListener
            }
            dismiss()
        }
        viewBinding.tvEnter.setOnClickListener { v: View? ->
            StatisticUtils.onStatEvent(activity as? ExamHost, "参数选择弹窗-点击立即报名")
            if (!hasSelectedAttributes()) {
                return@setOnClickListener
            }
            // The login callback reloads the prerogative for the selected course. The
            // user-available callback goes on to receive or pay.
            AccountHelper.requireLoginQuiet(
                "课程详情页",
                object : AccountHelper.AccountCallback() {
                    override fun onLoginSuccess(user: AuthUser) {
                        super.onLoginSuccess(user)
                        val goods = viewModel.getSelectedGoods()
                        if (goods != null) {
                            val courseId = goods.courseId
                            viewModel.getPrerogative(courseId)
                        }
                    }

                    override fun onUserAvailable(user: AuthUser) {
                        val goods = viewModel.getSelectedGoods()
                        if (goods != null) {
                            val goodsId = goods.goodsId
                            val courseId = goods.courseId
                            activity?.let {
                                // This returns from onUserAvailable, so a closing activity starts
                                // no receive or pay.
                                if (it.isFinishing) return
                                // The lambda opens PayActivity for request code 134. Any result
                                // reloads the prerogative, and the refreshed goodsLiveData then
                                // updates the buttons.
                                viewModel.receiveOrPayVipGoods(goodsId, courseId) {
                                    val intent = PayActivity.newIntent(
                                        it, goodsId
                                    )
                                    ActivityResultHelper.with(it)
                                        .startForResult(intent, 134, OnActivityResultListener { _, _, _ ->
                                            viewModel.getPrerogative(courseId)
                                        })
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * With loadMode 1 the buttons are left as they are. A null entity counts as not granted. If
     * isGranted is true, only tvStartLearn shows. Otherwise only tvEnter shows, and the exposure
     * event is sent on each such update. tvSure is always hidden here.
     */
    private fun updateButtons(priginalData: PrerogativeEntity? = null) {
        if (viewModel.loadMode == 1) {
            return
        }
        val granted = priginalData?.isGranted ?: false
        viewBinding.tvSure.visibility = View.GONE
        viewBinding.tvStartLearn.visibility = if (granted) View.VISIBLE else View.GONE
        viewBinding.tvEnter.visibility = if (granted) View.GONE else View.VISIBLE
        if (!granted) {
            StatisticUtils.onStatEvent(activity as? ExamHost, "参数选择弹窗-立即报名展现")
        }
    }

    /**
     * For each attribute, it looks for a selected item with the same type. The first attribute
     * with no match shows a toast naming its typeName and returns false. A null packet or null
     * attributes returns true.
     */
    private fun hasSelectedAttributes(): Boolean {
        viewModel.coursePacketLiveData.value?.attributes?.also { attributes ->
            attributes.forEach { attribute ->
                var find = false
                for (item in viewModel.selectedAttributeItems) {
                    if (item.attributeType == attribute.type) {
                        find = true
                    }
                }
                if (!find) {
                    ToastUtils.show("请选择" + attribute.typeName)
                    return false
                }
            }
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and not attached. The dialog hosting is left to the base class.
        viewBinding = SelnotiaCoursePackageDialogFragmentBinding.inflate(
            inflater, null, false
        )
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatisticUtils.onStatEvent(activity as? ExamHost, "参数选择弹窗展现")
        initViewModel()
        initView()
        // Runs after initView, so the adapter's binder is registered before the attributes are
        // posted.
        refreshGoodsSelection()
    }

    private fun refreshGoodsSelection() {
        updateGoodsSelection()
    }

    private fun updateGoodsSelection() {
        // Without a loaded course packet, nothing is restored.
        viewModel.coursePacketLiveData.value?.also { data ->
            val goodsSelect = CourseDetailViewModel.attributeCache[data.id]
            // The id list itself is the map key: sorted, as the keys are.
            val attributeIds = goodsSelect?.map { it.id }?.sorted()
            // This is null when the packet has no cache entry, because the key is then null, or
            // when the cached combination matches no goods.
            val selectedGoods = viewModel.goodsByAttributeIds[attributeIds]
            // With no match, prices come from the whole goods list, the selection is emptied and
            // every item is enabled again.
            if (selectedGoods == null) {
                viewModel.updatePriceInfo(viewModel.coursePacketLiveData.value?.goodsList)
                viewModel.selectedAttributeItems.clear()
                val attributes = viewModel.coursePacketLiveData.value?.attributes
                attributes?.forEach { attribute ->
                    attribute.itemList.forEach { item ->
                        item.enable = true
                    }
                }
                (viewModel.attributesLiveData as MutableLiveData<List<AttributeData>>).postValue(attributes)
            } else {
                // With a match, prices come from that single goods. Items whose ids are in the
                // cached list are selected again. For example, cached ids 7 and 3 become the key
                // [3, 7], and items 3 and 7 are reselected.
                viewModel.updatePriceInfo(mutableListOf(selectedGoods))
                val attributes = viewModel.coursePacketLiveData.value?.attributes
                viewModel.selectedAttributeItems.clear()
                attributes?.forEach { attribute ->
                    attribute.itemList.forEach { item ->
                        val find = attributeIds?.contains(item.id) ?: false
                        if (find) {
                            viewModel.selectAttributeItem(item)
                        }
                    }
                }
                (viewModel.attributesLiveData as MutableLiveData<List<AttributeData>>).postValue(attributes)
            }
        }
    }

    private fun updateSelectedAttributes() {
        val selectedGoods = viewModel.getSelectedGoods() ?: return
        // The detail is reloaded only when the selected goods is not the course already shown. A
        // copy of the current selection is kept in tempAttributeItems before the reload.
        if (selectedGoods.goodsId != viewModel.courseId) {
            viewModel.tempAttributeItems.clear()
            viewModel.tempAttributeItems.addAll(viewModel.selectedAttributeItems)
            viewModel.getCourseDetail(selectedGoods.goodsId)
            viewModel.updateSelectedNames(selectedGoods.attributeItemIds)
        }
    }

    /**
     * Cancel and dismiss both pass the selection back to the view model through
     * updateSelectedAttributes.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        updateSelectedAttributes()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        updateSelectedAttributes()
    }
}
