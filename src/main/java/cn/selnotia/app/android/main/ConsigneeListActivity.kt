/*
 * Shows the address list in a RecyclerView inside a StateLayout. It fetches the list with
 * ConsigneeViewModel.ConsigneeApi on ThreadPool and switches the layout between the loading,
 * error, empty and content states. The same Items instance backs the MultiTypeAdapter, so load
 * refills it and then notifies the adapter. A refresh from the StateLayout runs load again.
 */
package cn.selnotia.app.android.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.AppUtils
import app.consignee.ConsigneeAdapter
import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaConsigneeListActivityBinding
import cn.selnotia.app.android.main.viewmodel.ConsigneeViewModel
import cn.selnotia.app.android.model.entity.study.ConsigneeEntity
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items

/**
 * The signed-in user's delivery addresses (the Mine tab's address row opens it).
 */
class ConsigneeListActivity : SelnotiaBaseActivity() {

    object Launcher {
        fun launch(context: Context, hasConsignee: Boolean) {
            val intent = Intent(context, ConsigneeListActivity::class.java)
            // The flag rides in the intent under EXTRA_HAS_CONSIGNEE, and the launch goes through
            // AppUtils.startActivity2.
            intent.putExtra(EXTRA_HAS_CONSIGNEE, hasConsignee)
            AppUtils.startActivity2(context, intent)
        }
    }

    companion object {
        const val EXTRA_HAS_CONSIGNEE = "has_consignee"

        val launcher = Launcher
    }

    private lateinit var viewBinding: SelnotiaConsigneeListActivityBinding

    private val items = Items()

    /**
     * Shares the items list above; changing items without calling notifyDataSetChanged leaves the
     * shown rows stale.
     */
    private val adapter = MultiTypeAdapter(items)

    override fun getStatName(): String = "收货地址"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaConsigneeListActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener { onBackPressed() }
        viewBinding.titleBar.title.text = "收货地址"
        // ConsigneeEntity rows must be registered before data arrives, or the adapter has no
        // binder for them.
        adapter.register(ConsigneeEntity::class.java, ConsigneeAdapter())
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.stateLayout.setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        viewBinding.stateLayout.setState(StateLayout.STATE_LOADING)
        ThreadPool.execute {
            // Any exception from the request becomes a failed Result, which is read below as a
            // null list.
            val result = runCatching { ConsigneeViewModel.ConsigneeApi().list() }
            runOnUiThread {
                // The request can outlive the screen, and this check keeps a destroyed activity's
                // views untouched.
                if (isDestroyed) return@runOnUiThread
                val list = result.getOrNull()
                // A null list means the request failed, an empty list shows the empty state, and
                // only a non-empty list replaces the items.
                when {
                    list == null -> viewBinding.stateLayout.setState(StateLayout.STATE_NET_ERROR)
                    list.isEmpty() -> viewBinding.stateLayout.setState(StateLayout.STATE_EMPTY)
                    else -> {
                        // Clearing first makes a refresh replace the rows instead of appending to
                        // them.
                        items.clear()
                        items.addAll(list)
                        adapter.notifyDataSetChanged()
                        viewBinding.stateLayout.setState(StateLayout.STATE_CONTENT)
                    }
                }
            }
        }
    }
}
