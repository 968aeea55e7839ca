/*
 * Shows e-book categories as tabs over a pager. A SimpleDataViewModel is given a request that
 * fetches the category list for labelId. Its state is bound to stateLayout, and its data observer
 * builds the pager adapter and tab navigator. The first tab to open is chosen once from the
 * intent: a relatedId matching a categoryId, or else, when labelId is set, the first category
 * flagged isSelected. The value that was used is then reset to -1, so later refreshes do not jump
 * again. The bookshelf button opens BookshelfActivity only for a logged-in user.
 */
package cn.selnotia.app.android.ebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.api.EBookApi
import state.StateBinder
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.arch.model.CommonPageData
import viewmodel.SimpleDataViewModel
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaEbookHomeActivityBinding
import cn.selnotia.app.android.model.entity.study.EBookCategory
import cn.selnotia.app.android.widget.SelnotiaNavigator
import request.ApiRequest
import ui.EBookCategoryAdapter
import app.common.AccountHelper
import app.common.AppUtils
import app.common.BindingLazy

class EBookHomeActivity : SelnotiaBaseActivity() {

    /**
     * -1 means no label or related category was requested; parseIntent overwrites these only when
     * the extras are present.
     */
    private var labelId = -1L
    private var relatedId = -1L

    /**
     * The binding is inflated lazily on the first getViewBinding() call, which setContentView
     * triggers.
     */
    private val viewBinding: Lazy<SelnotiaEbookHomeActivityBinding> = BindingLazy(
        viewBindingClazz = SelnotiaEbookHomeActivityBinding::class.java,
        layoutInflaterProvider = { layoutInflater },
    )

    private lateinit var viewModel: SimpleDataViewModel<CommonPageData<EBookCategory>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getViewBinding().root)

        // The cast is unchecked because a class literal cannot carry the generic type.
        viewModel = vm(this, SimpleDataViewModel::class.java) as SimpleDataViewModel<CommonPageData<EBookCategory>>
        viewModel.setRequest(object : ApiRequest<CommonPageData<EBookCategory>> {
            override fun request(): CommonPageData<EBookCategory> {
                // labelId is read each time the request runs, so a refresh made after labelId was
                // reset to -1 requests getCategoryList(-1).
                return EBookApi().getCategoryList(labelId)
            }
        })
        getViewBinding().back.setOnClickListener { onBackPressed() }
        getViewBinding().bookshelf.setOnClickListener {
            // The bookshelf opens only inside onLoggedIn, using the clicked view's context.
            AccountHelper.requireLoginQuiet(statName, object : AccountHelper.AccountCallback() {
                override fun onLoggedIn(authUser: AuthUser) {
                    BookshelfActivity.start(it.context)
                }
            })
        }
        getViewBinding().stateLayout.setOnRefreshListener { initData() }
        StateBinder.bind(viewModel.getState(), this, getViewBinding().stateLayout)
        viewModel.getData().observe(this) { result: CommonPageData<EBookCategory> ->
            getViewBinding().stateLayout.setPadding(
                getViewBinding().stateLayout.paddingLeft,
                0,
                getViewBinding().stateLayout.paddingRight,
                getViewBinding().stateLayout.paddingBottom
            )
            getViewBinding().pager.adapter =
                EBookCategoryAdapter(supportFragmentManager, result.itemList)
            val navigator = SelnotiaNavigator(this)
            navigator.isAdjustMode = false
            navigator.bindViewPager(getViewBinding().tab, getViewBinding().pager)
            // For example, relatedId = 42 and category ids [7, 42, 9] give index 1, so the pager
            // switches to the second tab. Index 0 or no match leaves the pager on its first page,
            // which is why only index > 0 is applied.
            if (relatedId > 0) {
                var index = -1
                run {
                    var i = 0
                    while (i < result.itemList.size) {
                        val category = result.itemList[i]
                        if (category.categoryId == relatedId) {
                            index = i
                            break
                        }
                        i++
                    }
                }
                relatedId = -1
                if (index > 0) {
                    getViewBinding().pager.setCurrentItem(index, false)
                }
                return@observe
            }
            // This is reached only when no relatedId is pending, so relatedId takes priority over
            // labelId.
            if (labelId > 0) {
                var index = -1
                run {
                    var i = 0
                    while (i < result.itemList.size) {
                        val category = result.itemList[i]
                        if (category.isSelected) {
                            index = i
                            break
                        }
                        i++
                    }
                }
                labelId = -1
                if (index > 0) {
                    getViewBinding().pager.setCurrentItem(index, false)
                }
                return@observe
            }
        }
        initData()
    }

    /**
     * The existing values act as defaults, so a missing extra keeps -1.
     */
    override fun parseIntent(intent: Intent) {
        labelId = intent.getLongExtra("label_id", labelId)
        relatedId = intent.getLongExtra("related_id", relatedId)
    }

    override fun getStatName(): String {
        return "精选书籍"
    }

    private fun getViewBinding(): SelnotiaEbookHomeActivityBinding {
        return viewBinding.value
    }

    private fun initData() {
        viewModel.load(true)
    }

    companion object {
        /**
         * Both extras are always written, using -1 when the caller passes nothing.
         */
        fun start(context: Context, labelId: Long = -1, relatedId: Long = -1) {
            val intent = Intent(context, EBookHomeActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("related_id", relatedId)
            AppUtils.startActivity2(context, intent)
        }
    }
}
