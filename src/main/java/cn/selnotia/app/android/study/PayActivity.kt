package cn.selnotia.app.android.study

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.common.AccountHelper
import app.common.AppUtils
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.pay.PayManager
import cn.callalin.android.pay.PayRequest
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.utils.VipManager
import util.ToastUtils

/**
 * Pay page for one goods item: makes an order for it on the server, pays it through the pay SDK
 * and answers RESULT_OK once the server counts the order paid (it then gives the goods), else
 * RESULT_CANCELED.
 */
class PayActivity : Activity() {

    /** The order made for the goods; null until the server answered. */
    var orderNumber: String? = null
        private set

    private lateinit var info: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val goodsId = intent.getLongExtra(EXTRA_GOODS_ID, -1L)
        info = TextView(this).apply { gravity = Gravity.CENTER; text = "商品 $goodsId\n正在下单" }
        val pay = Button(this).apply { text = "确认支付"; setOnClickListener { pay() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(info)
            addView(pay)
        })
        setResult(RESULT_CANCELED)
        // A guest signs in first and the order is made for that user; a cancelled sign-in closes the page.
        AccountHelper.requireLoginQuiet("支付", object : AccountHelper.AccountCallback() {
            override fun onLoggedIn(authUser: AuthUser) = order(goodsId)

            override fun onLoginCancelled() = finish()
        })
    }

    private fun order(goodsId: Long) {
        ThreadPool.execute {
            val order = runCatching { OrderApi().createOrder(goodsId) }
            runOnUiThread {
                order.onSuccess {
                    orderNumber = it.getString("orderNumber")
                    val price = it.getDouble("price")?.let { p -> "\n¥" + AppUtils.formatWithWan(p) } ?: ""
                    info.text = it.getString("goodsName") + price + "\n订单号 " + orderNumber
                }.onFailure { info.text = "商品 $goodsId\n下单失败：${it.message}" }
            }
        }
    }

    private fun pay() {
        val number = orderNumber ?: return
        if (!PayManager.isPaid(PayRequest(number))) {
            ToastUtils.show("支付未完成")
            return
        }
        ThreadPool.execute {
            val paid = runCatching { OrderApi().isPaid(number) }.getOrDefault(false)
            runOnUiThread {
                if (paid) {
                    // The goods may be the membership: what is shown of it follows the server.
                    VipManager.instance.refresh()
                    setResult(RESULT_OK)
                    finish()
                } else {
                    ToastUtils.show("支付结果确认中，请稍后再试")
                }
            }
        }
    }

    companion object {
        const val EXTRA_GOODS_ID = "goods_id"

        @JvmStatic
        fun createIntent(context: Context, goodsId: Long?): Intent =
            Intent(context, PayActivity::class.java).putExtra(EXTRA_GOODS_ID, goodsId ?: -1L)

        @JvmStatic
        fun newIntent(context: Context, goodsId: Long?): Intent = createIntent(context, goodsId)

        @JvmStatic
        fun start(context: Context, goodsId: Long?) {
            AppUtils.startActivity2(context, createIntent(context, goodsId))
        }
    }
}
