/*
 * Shows one ranking list for a label and area scope, reloading it when the period changes, the
 * user logs in or the list is pulled to refresh. Every reload goes through loadData to the view
 * model's loadRankList; results come back through rankList into showRankList, which rebuilds the
 * items list as a self row, a top-three header and the remaining entries, ending with a blank
 * spacer. The period comes from the filter model of a parent RankFragment. shareRankImage reuses
 * the last shown data to lay out a shorter off-screen preview, render it to a bitmap and open a
 * share dialog.
 */
package app.ranking

import account.AccountListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.AccountHelper
import app.common.LifecycleAccountListener
import app.common.SharePreviewDialog
import app.common.toBitmap
import area.AreaHelper
import base.BaseBindingFragment
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.location.LocationUtils
import cn.selnotia.app.android.common.viewbinder.SpaceHolderViewBinder
import cn.selnotia.app.android.databinding.SelnotiaRankSubFragmentBinding
import cn.selnotia.app.android.databinding.SelnotiaShareRankPreviewLayoutBinding
import cn.selnotia.app.android.model.entity.exercise.RankListData
import cn.selnotia.app.android.model.entity.exercise.UserRankData
import exercise.rank.RankFilterViewModel
import exercise.rank.RankViewModel as RankSubViewModel
import me.drakeet.multitype.Items
import me.drakeet.multitype.Linker
import me.drakeet.multitype.MultiTypeAdapter
import state.StateBinder
import utils.CollectionUtils
import util.DensityUtils
import viewbinder.OtherRankViewBinder
import viewbinder.TopThreeViewBinder
import viewbinder.UserRankViewBinder
import widget2.SpaceItemDecoration

class RankSubFragment : BaseBindingFragment<SelnotiaRankSubFragmentBinding>(), RankingListFragment {

    private var labelId = 0L
    /**
     * areaScope is set once in parseArguments; the period starts at TODAY and changes only when
     * the filter model reports a selection.
     */
    private var areaScope = AREA_SCOPE_CITY
    private var period = TODAY

    /**
     * Assigned in bindViewModels; calling loadData before onViewCreated has run would throw
     * because this property is still uninitialized.
     */
    private lateinit var viewModel: RankSubViewModel
    // from parent fragment RankFragment
    private var filterModel: RankFilterViewModel? = null

    /**
     * One 50dp spacer instance, appended as the last item on every rebuild.
     */
    private val spaceHolderModel = SpaceHolderViewBinder.SpaceHolderModel().setHeight(DensityUtils.dp2px(50f))

    /**
     * The adapter wraps this exact list, so showRankList edits it in place and then notifies the
     * adapter.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)

    /**
     * A login reloads the list; a logout leaves the current data on screen.
     */
    private val accountListener = LifecycleAccountListener(this, object : AccountListenerAdapter() {
        override fun onLogin(user: AuthUser) {
            loadData()
        }

        override fun onLogout(user: AuthUser) {
        }
    })

    /** 当前展示的排行数据 */
    private var rankData: RankListData? = null

    /**
     * Sends the self row (index 0) to the first binder passed to to(...) and every other row
     * (index 1) to the second.
     */
    private object RankTypeSelector : Linker<UserRankData> {
        override fun index(position: Int, item: UserRankData): Int {
            return if (item.isSelf) 0 else 1
        }
    }

    /**
     * Same mapping, used by the share preview's separate adapter.
     */
    private object ShareRankTypeSelector : Linker<UserRankData> {
        override fun index(position: Int, item: UserRankData): Int {
            return if (item.isSelf) 0 else 1
        }

    }

    /**
     * Attached only to the self row's binder in the on-screen list; the preview's rows get no
     * click listener.
     */
    private class UserRankClickListener : UserRankViewBinder.OnItemClickListener {
        override fun onItemClick(
            view: View,
            item: UserRankData
        ) {
            AccountHelper.requireLoginQuiet("排行榜", null)
        }

    }

    /**
     * Does nothing until showRankList has stored data. With the city scope, the title uses the
     * resolved area name only when every lookup in the chain returns a value; a null at any step
     * gives the generic city title, and any other scope gives the national title.
     */
    override fun shareRankImage() {
        rankData?.let {
            var areaName = when (areaScope) {
                AREA_SCOPE_CITY -> LocationUtils.c()?.let { location ->
                    AreaHelper.getArea(location.cityCode)?.let { area ->
                        area.areaName + "排行"
                    } ?: "当前城市排行"
                } ?: "当前城市排行"
                else -> "全国排行"
            }
            // Matches the same constants the filter items carry; an unknown period falls back to
            // the catch-all label.
            var periodName = when (period) {
                TODAY -> "日榜"
                WEEK -> "周榜"
                MONTH -> "月榜"
                else -> "全部"
            }
            showSharePreview(areaName, periodName, it)
        }
    }

    private fun bindViewModels() {
        viewModel = vm(this, RankSubViewModel::class.java)
        // The filter model is only looked up when this page sits inside a RankFragment; otherwise
        // nothing changes the period and it stays at TODAY.
        parentFragment?.let {
            if (it is RankFragment) {
                filterModel = vm(it, RankFilterViewModel::class.java)
            }
        }

        // Both observers are tied to viewLifecycleOwner, so they stop with the view and are
        // registered again for a new view.
        StateBinder.bind(viewModel.loadState, this, viewBinding.stateLayout)
        viewModel.rankList.observe(viewLifecycleOwner, Observer {
            showRankList(it)
        })

        filterModel?.let {
            // Each selection replaces period with the item's key and reloads, keeping labelId and
            // areaScope.
            it.selectedItem?.observe(viewLifecycleOwner, Observer {
                period = it.key
                loadData()
            })
        }
    }

    /**
     * Must run before bindViewModels so the binders are registered before any rankList value
     * reaches showRankList.
     */
    private fun setupRecycler() {
        viewBinding.apply {
            stateLayout.setOnRefreshListener {
                loadData()
            }

            recyclerView.run {
                layoutManager = LinearLayoutManager(this@RankSubFragment.context)
                adapter = this@RankSubFragment.adapter
                // 10dp spacing between rows, with no extra space at the list edges.
                addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(10f), 1).apply {
                    setIncludeEdge(false)
                })
            }

            adapter.register(UserRankData::class.java)
                .to(
                    UserRankViewBinder(UserRankClickListener()),
                    OtherRankViewBinder()
                )
                .withLinker(RankTypeSelector)
            adapter.register(TopThreeViewBinder.TopThreeModel::class.java, TopThreeViewBinder())
            adapter.register(SpaceHolderViewBinder.SpaceHolderModel::class.java, SpaceHolderViewBinder())
        }
    }

    /**
     * Inflates a layout that is never attached to the screen and gives it its own adapter and
     * items, so the visible list is untouched.
     */
    private fun showSharePreview(
        areaName: String,
        periodName: String,
        rankListData: RankListData
    ) {
        context?.let {
            val viewBinding = SelnotiaShareRankPreviewLayoutBinding.inflate(LayoutInflater.from(it))
            viewBinding.apply {
                tvArea.text = areaName
                tvPeriod.text = periodName
                var adapter = MultiTypeAdapter()
                recyclerView.layoutManager = LinearLayoutManager(it)
                recyclerView.adapter = adapter
                recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(10f), 1).apply {
                    setIncludeEdge(false)
                })
                adapter.register(UserRankData::class.java).to(
                    UserRankViewBinder(),
                    OtherRankViewBinder()
                ).withLinker(ShareRankTypeSelector)
                adapter.register(TopThreeViewBinder.TopThreeModel::class.java, TopThreeViewBinder())
                adapter.register(
                    SpaceHolderViewBinder.SpaceHolderModel::class.java,
                    SpaceHolderViewBinder()
                )

                val items = Items()
                items.add((rankListData.myRank ?: UserRankData()).apply {
                    isSelf = true
                })
                rankListData.rankList.apply {
                    if (CollectionUtils.size(this) >= 3) {
                        // The preview has no trailing spacer and shows at most five ranked
                        // entries.
                        items.add(
                            TopThreeViewBinder.TopThreeModel(
                                get(0),
                                get(1),
                                get(2)
                            )
                        )
                        // the preview shows at most two entries after the top three
                        if (size > 5) {
                            // With 8 entries this adds indexes 3 and 4; with 4 entries the else
                            // branch adds only index 3, and with exactly 3 its range is empty.
                            items.addAll(subList(3, 5))
                        } else {
                            items.addAll(subList(3, size))
                        }
                    } else {
                        val tempList = ArrayList<UserRankData?>()
                        if (CollectionUtils.isNotEmpty(this)) {
                            tempList.addAll(this)
                        }
                        // With one entry the range 1..2 adds two nulls, giving [first, null,
                        // null]; with no entries it adds three nulls.
                        for (i in size..2) {
                            tempList.add(null)
                        }
                        items.add(TopThreeViewBinder.TopThreeModel(tempList[0], tempList[1], tempList[2]))
                    }
                }
                adapter.items = items
                adapter.notifyDataSetChanged()
            }
            var root = viewBinding.root
            // If no bitmap is produced, no dialog opens.
            var bitmap = root.toBitmap()
            bitmap?.let { bmp ->
                SharePreviewDialog(it, bmp, SharePreviewDialog.DefaultShareChannelListener()).show()
            }
        }
    }

    /**
     * Stores the data for shareRankImage, then rebuilds the whole list from scratch.
     */
    private fun showRankList(
        rankListData: RankListData
    ) {
        this.rankData = rankListData
        items.clear()
        // A missing own rank is replaced by an empty entry so the self row is always first; the
        // flag is set on the object that is added.
        items.add((rankListData.myRank ?: UserRankData()).apply {
            isSelf = true
        })

        rankListData.rankList.apply {
            if (CollectionUtils.size(this) >= 3) {
                items.add(
                    TopThreeViewBinder.TopThreeModel(
                        get(0),
                        get(1),
                        get(2)
                    )
                )
                // Unlike the preview, every entry after the top three is listed; with exactly
                // three entries subList(3, 3) adds nothing.
                items.addAll(subList(3, size))
            } else {
                // pad with empty places so the top three header always has three slots
                val tempList = ArrayList<UserRankData?>()
                if (CollectionUtils.isNotEmpty(this)) {
                    tempList.addAll(this)
                }
                for (i in size..2) {
                    tempList.add(null)
                }
                items.add(TopThreeViewBinder.TopThreeModel(tempList[0], tempList[1], tempList[2]))
            }
        }

        items.add(spaceHolderModel)

        adapter.notifyDataSetChanged()
    }

    /**
     * Every reload passes the current labelId, areaScope and period.
     */
    override fun loadData() {
        viewModel.loadRankList(labelId, areaScope, period)
    }

    /**
     * The scope is included, for example "排行榜(city)" for a city page.
     */
    override fun getStatName(): String {
        return "排行榜($areaScope)"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // accountListener is passed to AccountManager before the list and observers are set up.
        AccountManager.n().a(accountListener)
        setupRecycler()
        bindViewModels()
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            labelId = bundle.getLong("label_id")
            // A missing scope falls back to the city scope.
            areaScope = bundle.getString(AREA_SCOPE_KEY, AREA_SCOPE_CITY)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        // 城市排行
        const val AREA_SCOPE_CITY = "city"

        // 全国排行
        const val ALL_SCOPE = "all"

        // 日
        const val TODAY = "today"

        // 周
        const val WEEK = "week"

        // 月
        const val MONTH = "month"

        const val AREA_SCOPE_KEY = "area_scope"

        /**
         * The argument keys written here must match the ones parseArguments reads.
         */
        fun newInstance(labelId: Long, areaScope: String): RankSubFragment {
            var instance = RankSubFragment()
            var args = Bundle()
            args.putLong("label_id", labelId)
            args.putString(AREA_SCOPE_KEY, areaScope)
            instance.arguments = args
            return instance
        }
    }
}
