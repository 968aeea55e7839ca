/*
 * Shows the VIP privilege practice screen in one of two modes, strengthen practice or practice,
 * chosen by an intent extra read in parseIntent. The list starts with a VIP info card, followed by
 * one row for each current label, and each row's question count is summed from locally stored
 * chapters. onCreate registers the adapter's item binders in initViews before setupData sets the
 * view model's request and starts the first load. Tapping a row runs a privilege check: success
 * opens AnswerActivity, cancel asks for login, and an error starts payment. A VIP info change or a
 * finished payment reloads the whole list.
 */
package cn.selnotia.app.android.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import request.ApiRequest
import app.common.AccountHelper
import app.common.AppUtils
import app.common.BindingLazy
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity.LayoutInflaterProvider
import cn.selnotia.app.android.databinding.SelnotiaVipQuestionActivityBinding
import cn.selnotia.app.android.db.dao.LocalQuestionDao
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.model.entity.vip.VipInfo
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.utils.VipManager
import cn.selnotia.app.android.vip.entity.VipSimpleData
import me.drakeet.multitype.MultiTypeAdapter
import prerogative.PrerogativeErrorListener
import prerogative.PrerogativeListener
import prerogative.PrerogativeLoader
import prerogative.PrerogativeCancelListener
import result.ActivityResultHelper
import result.OnActivityResultListener
import locator.ServiceLocator
import viewmodel.SimpleDataViewModel
import vip.VipTikuAdapter
import vip.VipTipsAdapter
import widget2.SpaceItemDecoration

/**
 * 会员特权-精练/强化精练
 */
class VipQuestionActivity : SelnotiaBaseActivity() {

    private val binding: SelnotiaVipQuestionActivityBinding by BindingLazy(
        SelnotiaVipQuestionActivityBinding::class.java,
        LayoutInflaterProvider(this)
    )
    /**
     * Defaults to strengthen mode, and parseIntent replaces it when the intent carries the extra;
     * titleText, row tips and the answer mode all depend on it.
     */
    private var sourceType = SOURCE_STRENGTHEN
    private val adapter = MultiTypeAdapter()
    private lateinit var viewModel: SimpleDataViewModel<List<Any>>
    /**
     * Rows cycle through these colours by label index, so the fifth label (index 4) gets 4 % 3 =
     * 1, which is blue.
     */
    private val colors = arrayOf(R.color.selnotia__green, R.color.selnotia__blue, R.color.selnotia__vip_label_orange)

    private val titleText: String
        get() = if (sourceType == SOURCE_STRENGTHEN) "强化精练" else "精练题库"

    private fun setupData() {
        // The request below rebuilds the full list on every load, so each reload reflects the
        // current VIP info and label configuration.
        viewModel = vm(this, SimpleDataViewModel::class.java) as SimpleDataViewModel<List<Any>>
        viewModel.setRequest(object : ApiRequest<List<Any>> {
            override fun request(): MutableList<Any> {
                val dataList: MutableList<Any> = ArrayList()
                // The VIP card is always the first item, and an empty VipInfo is used when none is
                // available, so the card still renders.
                dataList.add(VipManager.getVipInfo() ?: VipInfo())
                ServiceLocator.get(ConfigProvider::class.java).currentLabelIds.forEachIndexed { index, labelItem ->
                    var size = 0
                    // A null chapter entity or chapter list leaves size at 0; two chapters with 10
                    // and 15 questions give a count of 25.
                    val chapterEntity = LocalQuestionDao.getPaperChapters(labelItem.labelId, "")
                    chapterEntity?.chapterList?.forEach {
                        size += it.questions.size
                    }
                    val data = VipSimpleData().apply {
                        tips = if (sourceType == SOURCE_STRENGTHEN) "精选试题，智能组合" else "名师精选，高效提分"
                        title = labelItem.name
                        colorId = colors[index % 3]
                        count = size
                        labelId = labelItem.labelId
                    }
                    dataList.add(data)
                }
                return dataList
            }
        })
        // Each result replaces all adapter items and refreshes the list as a whole.
        viewModel.liveData.observe(this, {
            adapter.items = it
            adapter.notifyDataSetChanged()
        })

        // Reloads when VIP info changes, so the card and rows reflect the new membership state.
        VipManager.observeVipInfo(this, {
            viewModel.load(true)
        })

        viewModel.load(true)
    }

    private fun initViews(){
        binding.titleBar.apply {
            leftIcon.setImageResource(R.drawable.selnotia__ic_back)
            leftIcon.setOnClickListener {
                onBackPressed()
            }
            title.text = titleText
        }
        // The adapter is attached here, but its item types are registered below and still before
        // setupData loads data, so every item class has a binder when items arrive.
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(20, 1).setIncludeEdge(true))
        //会员vip卡片
        adapter.register(VipInfo::class.java, VipTipsAdapter(object : VipTipsAdapter.OnBuyListener{
            // The goodsId argument is not passed on; VipManager opens its own purchase flow.
            override fun onBuyGoods(goodsId: Long) {
                VipManager.openPurchase(this@VipQuestionActivity)
            }
        }, sourceType))
        //题库item
        adapter.register(VipSimpleData::class.java, VipTikuAdapter(object : VipTikuAdapter.OnItemClickListener{
            override fun onItemClick(view: View, item: VipSimpleData) {
                // Exactly one of the three listeners below handles the outcome of the privilege
                // check for the tapped label.
                PrerogativeLoader.load(
                    this@VipQuestionActivity,
                    1,
                    2L,
                    object : PrerogativeListener {
                        override fun onPrerogative(info: PrerogativeEntity) {
                            // The answer screen is opened only while this activity is at least
                            // resumed, so a callback that arrives after the user has left does not
                            // launch it.
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                if (sourceType == SOURCE_STRENGTHEN) {
                                    // Strengthen mode passes the configured question total for the
                                    // label, while practice mode leaves totalCount at its default.
                                    val totalCount = ServiceLocator.get(ConfigProvider::class.java).getStrengthenPracticeQuesCount(item.labelId)
                                    AnswerActivity.start(
                                        view.context, item.labelId, 16,
                                        totalCount = totalCount, prerogative = info
                                    )
                                } else {
                                    AnswerActivity.start(
                                        view.context, item.labelId, 15,
                                        prerogative = info
                                    )
                                }
                            }
                        }
                    },
                    object : PrerogativeCancelListener {
                        override fun onCancel(type: Int, subType: Long) {
                            // The title bar's current text is passed to the simple login prompt.
                            binding.titleBar.title.text.toString().apply { AccountHelper.loginSimple(this) }
                        }
                    },
                    object : PrerogativeErrorListener {
                        override fun onError(type: Int, subType: Long, info: PrerogativeEntity) {
                            // The error info carries the goods to buy, which goes straight into
                            // the payment flow.
                            startPayment(info.goodsId)
                        }
                    }
                )
            }
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created lazily on first access, and its root must be the content view
        // before initViews configures the title bar and list.
        setContentView(binding.root)
        initViews()
        setupData()
    }

    private fun startPayment(goodsId: Long) {
        // Payment launches only after the login check supplies a user.
        AccountHelper.requireLoginQuiet(titleText, object : AccountHelper.AccountCallback() {
            override fun onUserAvailable(user: AuthUser) {
                // Any payment result, whatever its code, reloads the list so the VIP card and
                // access reflect the purchase.
                ActivityResultHelper.get(this@VipQuestionActivity).launch(
                    PayActivity.createIntent(this@VipQuestionActivity, goodsId),
                    134,
                    OnActivityResultListener { requestCode, resultCode, data ->
                        viewModel.load(true)
                    })
            }
        })
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // Without the extra, the current value is kept (strengthen mode by default).
        sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, sourceType)
    }

    /**
     * Both modes report the same stat name.
     */
    override fun getStatName(): String {
        return "会员中心-特权功能"
    }

    companion object {
        //强化精练
        const val SOURCE_STRENGTHEN = 1
        //精练
        const val SOURCE_PRACTICE = 2

        const val EXTRA_SOURCE_TYPE = "source_type"

        /**
         * @param sourceType
         * SOURCE_PRACTICE 来源精练
         * SOURCE_STRENGTHEN 来源强化精练
         */
        @JvmStatic
        fun start(context: Context, sourceType: Int) {
            // Callers pass SOURCE_STRENGTHEN or SOURCE_PRACTICE, and any value other than
            // SOURCE_STRENGTHEN behaves as practice mode.
            val intent = Intent(context, VipQuestionActivity::class.java).apply {
                putExtra(EXTRA_SOURCE_TYPE, sourceType)
            }
            AppUtils.startActivity2(context, intent)
        }
    }
}
