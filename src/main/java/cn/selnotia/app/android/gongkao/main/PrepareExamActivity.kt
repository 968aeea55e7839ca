/*
 * Lets the user choose exam preparation targets and a city, then submits the choice in two steps.
 * onCreate wires the views and adapters first, then the ViewModel observers, then calls reload.
 * configLive sets the city, and targetsLive fills one master list that is split into a selected
 * list and an unselected grid by each item's isSelected flag. Taps move the shared item objects
 * between the two lists by flipping that flag. Confirm calls submitLabels; its result either saves
 * directly or asks first, and a successful save clears local data and finishes the screen.
 */
package cn.selnotia.app.android.gongkao.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import area.AreaHelper
import app.home.items.PrepareExamSelectedAdapter
import app.home.items.PrepareExamTargetAdapter
import cn.callalin.android.core.location.LocationUtils
import cn.callalin.android.selectcity.Area
import cn.callalin.android.selectcity.SelectCityStartupActivity
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.gongkao.databinding.SelnotiaPrepareExamActivityBinding
import cn.selnotia.app.android.gongkao.model.PrepareExamTargetItem
import cn.selnotia.app.android.main.model.PrepareExamConfig
import widget2.SpaceItemDecoration
import dialog.BaseDialog
import app.common.AppUtils
import app.common.PreferenceStore
import app.common.StatisticUtils
import me.drakeet.multitype.MultiTypeAdapter
import state.LoadState
import me.drakeet.multitype.Items
import result.ActivityResultHelper
import result.OnActivityResultListener
import state.StateBinder
import local.LocalDataCleaner
import util.CollectionUtils
import util.DensityUtils
import util.PackageUtils
import util.ToastUtils
import exam.prepare.PrepareExamViewModel
import java.lang.ref.WeakReference

class PrepareExamActivity : SelnotiaBaseActivity() {

    companion object {

        /**
         * Read in parseIntent; an intent without this extra counts as a first setup.
         */
        const val EXTRA_FIRST_SETUP = "first_setup"

        /**
         * Passed with the city picker intent and checked again in the result listener, so only
         * that picker's result can change cityCode.
         */
        const val CITY_REQUEST_CODE = 100

        @JvmStatic
        fun start(context: Context, firstSetup: Boolean) {
            val intent = Intent(context, PrepareExamActivity::class.java)
            intent.putExtra(EXTRA_FIRST_SETUP, firstSetup)
            AppUtils.startActivity2(context, intent)
        }
    }

    private lateinit var viewBinding: SelnotiaPrepareExamActivityBinding

    private lateinit var viewModel: PrepareExamViewModel

    /**
     * When true, the back button is hidden, back presses do nothing, and a successful save also
     * clears a preference flag and opens MainActivity.
     */
    private var firstSetup = true

    /**
     * Set by applyConfig, the city picker result or LocationTask; sent as an empty string when
     * null.
     */
    private var cityCode: String? = null

    /**
     * Sent unchanged with both submitLabels and saveLabels.
     */
    private var sourceType = 0

    private var prepareConfig: PrepareExamConfig? = null

    /**
     * Each adapter wraps its list directly, so every change to the list must be followed by a
     * matching notify call on the adapter.
     */
    private val selectedItems = Items()

    private val selectedAdapter = MultiTypeAdapter(selectedItems)

    private val unselectedItems = Items()

    private val unselectedAdapter = MultiTypeAdapter(unselectedItems)

    /**
     * Holds the full target set from targetsLive. The same objects also sit in selectedItems or
     * unselectedItems, so an item's isSelected flag decides where it lands when a list is rebuilt
     * by filtering this one.
     */
    private val allTargetItems = mutableListOf<PrepareExamTargetItem>()

    override fun getStatName(): String = if (firstSetup) "" else ""

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        firstSetup = intent.getBooleanExtra(EXTRA_FIRST_SETUP, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window is drawn under the status bar, and initViews pads flTitle by the status bar
        // height to make up for it.
        val lp = this.window
        lp.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = lp.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option

        viewBinding = SelnotiaPrepareExamActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)

        setStatusBarColor(Color.TRANSPARENT)
        setStatusBarMode(0)
        // Adapters are registered before the observers can deliver data, and the observers are
        // bound before reload so no result is missed.
        initViews()
        bindViewModel()
        initData()
    }

    private fun initData() {
        // The stateLayout refresh listener also calls this for a retry.
        viewModel.reload()
    }

    private fun initViews() {
        viewBinding.flTitle.setPadding(0, PackageUtils.getStatusBarHeight(), 0, 0)
        viewBinding.ivBack.isVisible = !firstSetup
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        viewBinding.tvTitle.text = if (firstSetup) "" else ""

        viewBinding.stateLayout.setOnRefreshListener {
            initData()
        }
        viewBinding.settingCity.setOnClickListener {
            val intent = Intent(this, SelectCityStartupActivity::class.java)
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false)
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", false)
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", false)
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", false)
            intent.putExtra("EXTRA_SHOW_LOCATION_PANEL", true)
            intent.putExtra("EXTRA_SHOW_RECENT_CITIES", true)
            intent.putExtra("EXTRA_SHOW_SEARCH_BAR", false)
            // Only RESULT_OK with data updates the city; a cancelled picker leaves cityCode as it
            // was.
            ActivityResultHelper.from(this).startForResult(intent, CITY_REQUEST_CODE, OnActivityResultListener { requestCode, resultCode, data ->
                if (requestCode == CITY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
                    // If the extra is absent, cityCode becomes null and is later sent as an empty
                    // string.
                    val newCityCode = data.getStringExtra("RESULT_CITY_CODE")
                    cityCode = newCityCode
                    val area = AreaHelper.getArea(newCityCode)
                    viewBinding.settingCity.setDesc(formatCityName(area))
                }
            })
        }

        viewBinding.recyclerViewSelected.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerViewSelected.adapter = selectedAdapter
        selectedAdapter.register(PrepareExamTargetItem::class.java,
            PrepareExamSelectedAdapter(object : PrepareExamSelectedAdapter.SelectionListener {
                override fun onDeleteClick(view: View, item: PrepareExamTargetItem, position: Int) {
                    // Ignores a negative position so removeAt is never called with it.
                    if (position < 0) return
                    // At least one target must stay selected; with one left, a toast is shown and
                    // nothing changes.
                    if (selectedItems.size <= 1) {
                        ToastUtils.show("已经是最后一个备考目标了")
                        return
                    }
                    item.isSelected = false
                    selectedItems.removeAt(position)
                    selectedAdapter.notifyItemRemoved(position)

                    // The grid is rebuilt from the master list, so a removed item returns to its
                    // original place rather than the end. With targets A, B, C and A, C selected,
                    // deleting C gives the grid B, C.
                    val newUnselectedItems = allTargetItems.filter {
                        !it.isSelected
                    }
                    updateUnselectedList(newUnselectedItems)
                }
            }))

        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Two columns with 20 dp spacing, edges included.
        viewBinding.recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(20f), 2).apply { setIncludeEdge(true) })
        viewBinding.recyclerView.adapter = unselectedAdapter
        unselectedAdapter.register(PrepareExamTargetItem::class.java,
            PrepareExamTargetAdapter(object : PrepareExamTargetAdapter.TargetClickListener {
                override fun onItemClick(view: View, item: PrepareExamTargetItem, position: Int) {
                    if (position < 0) return
                    // The item leaves the grid and is appended to the end of the selected list;
                    // the contains check keeps it from being added twice.
                    item.isSelected = true
                    unselectedItems.removeAt(position)
                    unselectedAdapter.notifyItemRemoved(position)
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item)
                        selectedAdapter.notifyItemInserted(selectedItems.size - 1)
                    }
                }
        }))
        // The loading shown here is dismissed by the submit and save observers in bindViewModel.
        viewBinding.tvConfirm.setOnClickListener {
            showLoading("")
            requestPrepareExam()
        }
    }

    private fun bindViewModel() {
        viewModel = vm(this, PrepareExamViewModel::class.java)

        StateBinder.bind(viewModel.stateLive, this, viewBinding.stateLayout)

        viewModel.configLive.observe(this) { config ->
            applyConfig(config ?: return@observe)
        }

        viewModel.targetsLive.observe(this) { targets ->
            targets ?: return@observe
            allTargetItems.clear()
            allTargetItems.addAll(targets)
            val selected = allTargetItems.filter {
                it.isSelected
            }.toMutableList()
            // Selected targets follow the order of the configured label ids.
            if (selected.size > 1) {
                // With labelIds [7, 3], item 3 sorts before item 7. Ids missing from labelIds get
                // index -1 and sort ahead of listed ones.
                selected.sortWith { o1, o2 ->
                    val index1 = viewModel.configLive.value?.labelIds?.indexOf(o1.id)
                    val index2 = viewModel.configLive.value?.labelIds?.indexOf(o2.id)
                    compareValues(index1, index2)
                }
            }
            val unselected = allTargetItems.filter {
                !it.isSelected
            }

            updateSelectedList(selected)
            updateUnselectedList(unselected)
        }

        // If the submit step fails, loading is dismissed and saveLabels is never called.
        viewModel.labelsSubmitState.observe(this) { loadState ->
            if (loadState is LoadState.ServerErrorState || loadState is LoadState.NetworkErrorState) {
                dismissLoading()
                ToastUtils.show("")
            }
        }

        // When changed is true, a dialog that cannot be dismissed by tapping outside asks first.
        // The negative button leaves the selection unsaved, and the positive one shows loading
        // again and saves. When false, the save runs at once while the loading from the confirm
        // click is still shown.
        viewModel.labelsSubmitResult.observe(this) { changed ->
            if (changed) {
                dismissLoading()
                val builder = BaseDialog.Builder(this)
                    .setTitle("")
                    .setMessage("题库发生较大变化，练习进度等部分数据可能无法完全同步，请确定是否继续？")
                    .setNegativeButton("") { dlg, which ->
                    }
                    .setPositiveButton("") { dlg, which ->
                        showLoading("")
                        saveSelection()
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)

                builder.show()
            } else {
                saveSelection()
            }
        }

        viewModel.labelsSaveState.observe(this) { loadState ->
            if (loadState is LoadState.ServerErrorState || loadState is LoadState.NetworkErrorState) {
                dismissLoading()
                ToastUtils.show("")
            }
        }

        // On success, local data is cleared on a pool thread while the screen finishes. On a first
        // setup the preference flag is set to false and MainActivity is opened before finishing.
        viewModel.labelsSavedResult.observe(this) { success ->
            dismissLoading()
            if (success) {
                ThreadPool.execute {
                    LocalDataCleaner.instance.clear()
                }
                if (firstSetup) {
                    PreferenceStore.putBoolean("show_prepare_exam", false)
                    startActivity(Intent(this@PrepareExamActivity, MainActivity::class.java))
                }
                finish()
            } else {
                ToastUtils.show("")
            }
        }
    }

    private fun applyConfig(config: PrepareExamConfig) {
        prepareConfig = config
        // A first setup takes the city from the current location, or an empty string without one.
        // Later visits take the saved config city, or an empty string.
        val code: String? = if (firstSetup) {
            if (LocationUtils.getCurrentLocation() != null) LocationUtils.getCurrentLocation().cityCode else ""
        } else {
            if (!config.cityCode.isNullOrEmpty()) config.cityCode else ""
        }
        cityCode = code
        // An empty code or "000000" blanks the city text and starts a background location lookup.
        if (!code.isNullOrEmpty() && code != "000000") {
            updateCityDesc(code)
        } else {
            viewBinding.settingCity.setDesc("")
            requestLocation()
        }
    }

    /**
     * Second step of the submit flow, reached from the submit result, its dialog, or the back
     * press dialog.
     */
    private fun saveSelection() {
        StatisticUtils.onStatEvent(this, if (firstSetup) "" else "")
        viewModel.saveLabels(cityCode ?: "", sourceType, getSelectedLabelIds())
    }

    private fun requestPrepareExam() {
        val labelIds = getSelectedLabelIds()
        viewModel.submitLabels(cityCode ?: "", sourceType, labelIds)
    }

    private fun updateCityDesc(cityCode: String) {
        val area = AreaHelper.getArea(cityCode)
        viewBinding.settingCity.setDesc(formatCityName(area))
    }

    /**
     * Prefixes the parent area name unless the parent code is "000000". A parent named P and an
     * area named C give "P C"; a null area gives "".
     */
    private fun formatCityName(area: Area?): String {
        val cityAreaName = if (area != null) {
            val parentArea = AreaHelper.getParentArea(area.areaCode)
            if (parentArea.areaCode != "000000") "${parentArea.areaName} ${area.areaName}" else area.areaName
        } else {
            ""
        }
        return cityAreaName
    }

    /**
     * The list is cleared first; an empty input hides the whole unselected section.
     */
    private fun updateUnselectedList(list: List<PrepareExamTargetItem>) {
        unselectedItems.clear()
        if (CollectionUtils.isNotEmpty(list)) {
            viewBinding.llUnselected.isVisible = true
            unselectedItems.addAll(list)
            unselectedAdapter.notifyDataSetChanged()
        } else {
            viewBinding.llUnselected.isVisible = false
        }
    }

    /**
     * Also toggles the confirm button, so it cannot be pressed with nothing selected.
     */
    private fun updateSelectedList(list: List<PrepareExamTargetItem>) {
        selectedItems.clear()
        if (CollectionUtils.isNotEmpty(list)) {
            viewBinding.llSelected.isVisible = true
            selectedItems.addAll(list)
            selectedAdapter.notifyDataSetChanged()
            viewBinding.tvConfirm.isEnabled = true
        } else {
            viewBinding.llSelected.isVisible = false
            viewBinding.tvConfirm.isEnabled = false
        }
    }

    /**
     * Joins the ids of flagged items in list order. Ids 3 and 7 build "3,7," and
     * substringBeforeLast trims it to "3,7"; no items gives "". The result is compared with
     * config.labelIdsText in onBackPressed.
     */
    private fun getSelectedLabelIds() = buildString {
        selectedItems.forEach {
            val item = it as? PrepareExamTargetItem
            if (item?.isSelected == true) {
                append(item.id).append(",")
            }
        }
    }.substringBeforeLast(",")

    private fun requestLocation() {
        // The location lookup runs on a pool thread.
        ThreadPool.execute(LocationTask(this))
    }

    override fun onBackPressed() {
        // Leaving is not possible during the first setup.
        if (!firstSetup) {
            val config = prepareConfig
            // Compares both the city and the joined id string with the loaded config. Because the
            // string follows list order, the same ids in a new order also count as a change. If no
            // config has loaded yet, back proceeds without asking.
            if (config != null && (config.cityCode != cityCode || config.labelIdsText != getSelectedLabelIds())) {
                val builder = BaseDialog.Builder(this)
                    .setTitle("")
                    .setMessage("您尚未对此次调整的备考信息进行保存，请确定是否保存信息？")
                    .setNegativeButton("") { dlg, which ->
                        super@PrepareExamActivity.onBackPressed()
                    }
                    .setPositiveButton("") { dlg, which ->
                        showLoading("")
                        // On success, the labelsSavedResult observer finishes the screen.
                        saveSelection()
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)

                builder.show()
                return
            }
            super.onBackPressed()
        }
    }

    /**
     * Holds the activity only weakly, so a pending location lookup does not keep a closed screen
     * alive; if the activity is gone, the result is dropped.
     */
    class LocationTask(activity: PrepareExamActivity) : Runnable {
        var activityRef: WeakReference<PrepareExamActivity> = WeakReference(activity)

        override fun run() {
            val location = LocationUtils.requestLocationSync(10000L)

            val activity = activityRef.get() ?: return

            // Views may only be touched on the main thread, so the result is posted back with
            // runOnUiThread; a null location leaves cityCode unchanged.
            activity.runOnUiThread {
                if (location != null) activity.cityCode = location.cityCode
                activity.updateCityDesc(if (location == null) "" else location.cityCode)
            }
        }
    }
}
