/*
 * Shows one tab of a paged coupon list, set up by a status (valid or invalid) and a style (normal
 * or alt) from the fragment arguments, plus a spec id and coupon id from the host activity's
 * intent. The page loader picks a provider call by style. The base presenter's data, initial-state
 * and load-more LiveData are observed to sync the selected coupon into a CouponViewModel, report
 * whether the first load succeeded, and append a closing tip row. In the alt style with valid
 * coupons, taps toggle a single selection kept in the view model; in the normal style, taps open
 * the coupon's action URL or show an explanatory dialog.
 */
package app.study.pay

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import arch.BaseRecyclerFragment
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.common.viewbinder.SpaceHolderViewBinder
import cn.selnotia.app.android.common.viewbinder.TipsItem
import cn.selnotia.app.android.model.entity.study.CouponEntity
import cn.selnotia.app.android.study.provider.CouponDataProvider
import coupon.CouponItemViewBinder
import router.AdvertImageSaver
import request.PageLoader
import me.drakeet.multitype.MultiTypeAdapter
import locator.ServiceLocator
import state.LoadState
import dialog.BaseDialog
import util.CollectionUtils
import viewbinder.TipsItemViewBinder
import viewmodel.CouponViewModel

class CouponListFragment : BaseRecyclerFragment<CouponEntity>() {

    /**
     * Defaults to valid and normal; parseArguments overwrites both from the bundle.
     */
    private var status = STATUS_VALID
    private var style = STYLE_NORMAL
    private var specId = 0L
    private var couponId = 0L

    private lateinit var viewModel: CouponViewModel

    companion object {

        const val KEY_STATUS = "status"
        const val STATUS_VALID = 0
        const val STATUS_INVALID = 1

        /**
         * 用于做优惠券列表样式的切换
         */
        const val KEY_STYLE = "style"
        const val STYLE_NORMAL = 0
        const val STYLE_ALT = 1

        /**
         * Stores the values under the literal keys "status" and "style", which equal KEY_STATUS
         * and KEY_STYLE read back in parseArguments.
         */
        fun createInstance(status: Int, style: Int): CouponListFragment {
            return CouponListFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                    putInt("style", style)
                }
            }
        }

        /**
         * Any pair other than the first three, including invalid status with normal style and
         * unknown values, falls through to "已使用".
         */
        fun getStatusLabel(status: Int, style: Int): String {
            return if (status == STATUS_VALID && style == STYLE_ALT) {
                "可使用"
            } else if (status == STATUS_INVALID && style == STYLE_ALT) {
                "不可使用"
            } else if (status == STATUS_VALID && style == STYLE_NORMAL) {
                "未使用"
            } else {
                "已使用"
            }
        }
    }

    /**
     * Shown by the state layout when the list is empty; the last branch is reached only for values
     * outside the four status and style pairs.
     */
    private val emptyMessage: String
        get() = if (status == STATUS_VALID && style == STYLE_ALT) {
            "暂无可以使用的优惠券"
        } else if (status == STATUS_INVALID && style == STYLE_ALT) {
            "暂无其他类型的优惠券"
        } else if (status == STATUS_VALID && style == STYLE_NORMAL) {
            "近期尚未领取优惠券"
        } else if (status == STATUS_INVALID && style == STYLE_NORMAL) {
            "近期未曾使用优惠券"
        } else {
            "没有更多数据了"
        }

    /**
     * Text of the tip row appended after the last page, chosen by the same four pairs as the empty
     * message.
     */
    private val footerMessage: String
        get() = if (status == STATUS_VALID && style == STYLE_ALT) {
            "本次支付仅可使用一张优惠券"
        } else if (status == STATUS_INVALID && style == STYLE_ALT) {
            "以上优惠券不可用于本次支付"
        } else if (status == STATUS_VALID && style == STYLE_NORMAL) {
            "以上是近期领取到的优惠券"
        } else if (status == STATUS_INVALID && style == STYLE_NORMAL) {
            "以上是近期已使用的优惠券"
        } else {
            "没有更多数据了"
        }

    override fun getStatName(): String {
        // Example: valid status with alt style gives "可使用tab".
        return getStatusLabel(status, style) + "tab"
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        bundle?.run {
            // A missing key reads as 0, which is STATUS_VALID or STYLE_NORMAL.
            status = getInt(KEY_STATUS)
            style = getInt(KEY_STYLE)
        }
        // Both ids fall back to 0 when the intent lacks them; they are passed only to the
        // alt-style provider call.
        activity?.intent?.run {
            specId = getLongExtra("spec_id", 0)
            couponId = getLongExtra("coupon_id", 0)
        }
    }

    public override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        context?.also {
            getStateLayout(it).setEmptyText(emptyMessage)
        }
        val listener: CouponItemViewBinder.OnItemClickListener = object : CouponItemViewBinder.OnItemClickListener {
            override fun onItemClick(view: View, couponEntity: CouponEntity) {
                // Invalid coupons ignore taps in both styles.
                if (status == STATUS_INVALID) {
                    return
                }
                if (style == STYLE_ALT) {
                    // Tapping the coupon that is already selected clears the selection; tapping
                    // another clears the old entity's flag before flagging the new one, so at most
                    // one entity stays flagged.
                    if (viewModel.selectedCoupon == couponEntity) {
                        viewModel.selectedCoupon?.isSelected = false
                        viewModel.selectCoupon(null)
                    } else {
                        viewModel.selectedCoupon?.isSelected = false
                        couponEntity.isSelected = true
                        viewModel.selectCoupon(couponEntity)
                    }
                    // A full refresh redraws both the previously selected row and the newly
                    // selected one.
                    adapter.notifyDataSetChanged()
                } else {
                    val activity = activity
                    // Skips the dialog or navigation when the fragment is detached or the activity
                    // is closing.
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    // Only the part before the query string is tested; the full actionUrl is still
                    // what gets opened.
                    val url = couponEntity.actionUrl?.substringBefore("?")
                    val isNavUrl = url?.contains("nav.example") ?: false
                    // The dialog appears when the trimmed URL is null or empty, or when it
                    // contains "nav.example" and AdvertImageSaver.isValidUrl rejects it; every
                    // other URL is opened.
                    if (url.isNullOrEmpty() || !(AdvertImageSaver.isValidUrl(url) || !isNavUrl)) {
                        BaseDialog.MessageDialogBuilder(activity)
                                .setTitle("使用优惠券")
                                .setMessage("购买对应类型商品时使用此券，即可享受指定优惠！敬请关注商品最新动态。")
                                .setPositiveButton("我知道了")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .show()
                    } else {
                        AdvertImageSaver.openUrl(couponEntity.actionUrl)
                    }
                }
            }

        }
        // Selection is allowed for valid coupons in both styles, but only the valid alt-style list
        // is marked selectable.
        val isAllowSelect = (status == STATUS_VALID)
        val selectable = (status == STATUS_VALID) && (style == STYLE_ALT)
        adapter.register(CouponEntity::class.java, CouponItemViewBinder(listener, isAllowSelect, selectable))
        adapter.register(TipsItem::class.java, TipsItemViewBinder())
        adapter.register(SpaceHolderViewBinder.SpaceHolderModel::class.java, SpaceHolderViewBinder())
        // Pull-to-refresh is turned off, so this list is never reloaded by a pull gesture.
        getRefreshLayout(recyclerView.context).setEnableRefresh(false)
        observeViewModel()
    }

    override fun isLoadingItemEnabled(): Boolean {
        return false
    }

    override fun createDataSource(): PageLoader<CouponEntity> {
        return object : PageLoader<CouponEntity> {
            override fun load(cursor: String?): CommonPageData<CouponEntity>? {
                // Normal style lists the user's own coupons by status; alt style lists coupons
                // usable for the intent's spec and coupon ids, with the status passed as a
                // boolean.
                return if (style == STYLE_NORMAL) {
                    ServiceLocator.locator.get(CouponDataProvider::class.java, arguments).getMyCouponList(status, cursor)
                } else {
                    ServiceLocator.locator.get(CouponDataProvider::class.java, arguments).getCouponListForUse(status == STATUS_VALID, specId, couponId, cursor)
                }
            }
        }
    }

    private fun observeViewModel() {
        presenter.loadMoreState.observe(viewLifecycleOwner, Observer { loadState: LoadState ->
            // The footer closes the list once its last page has arrived.
            if (loadState is LoadState.SuccessState<*> && loadState.data == false) {
                // Example: with 10 items in a valid alt-style list, start is 10, a tip and an 84dp
                // spacer are added, and the two rows at 10 and 11 are announced as inserted.
                val start = items.size
                items += TipsItem(footerMessage)
                if (status == STATUS_VALID && style == STYLE_ALT) {
                    items += SpaceHolderViewBinder.SpaceHolderModel()
                            .setHeight(AppUtils.dp2px(84))
                }
                adapter.notifyItemRangeInserted(start, items.size - start)
            }
        })
        presenter.initState.observe(viewLifecycleOwner, Observer { loadState: LoadState ->
            if (status == STATUS_VALID) {
                // Only the valid tab reports, posting true when the initial load succeeded and
                // false for any other state.
                viewModel.refreshing().postValue(loadState is LoadState.SuccessState<*>)
            }
        })
        presenter.data.observe(viewLifecycleOwner, Observer { list: List<CouponEntity>? ->
            if (CollectionUtils.isEmpty(list)) {
                return@Observer
            }
            // After a refresh, the first coupon already flagged as selected becomes the view
            // model's selection; the loop stops there.
            if (presenter.isRefresh) {
                list?.forEach {
                    if (it.isSelected) {
                        viewModel.selectCoupon(it)
                        return@Observer
                    }
                }
            }
        })
        // Fetched with the activity rather than this fragment; the click listener and the
        // observers above read it only when they run.
        viewModel = getViewModel(activity, CouponViewModel::class.java)
    }
}
