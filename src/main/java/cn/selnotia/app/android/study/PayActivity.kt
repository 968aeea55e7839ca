package cn.selnotia.app.android.study

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import app.common.AppUtils

/**
 * Pay page for one goods item. No payment service is reachable here, so the page tells so and
 * answers unpaid (RESULT_CANCELED) to whoever started it.
 */
class PayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val goodsId = intent.getLongExtra(EXTRA_GOODS_ID, -1L)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "商品 $goodsId\n支付服务暂不可用"
        })
        setResult(RESULT_CANCELED)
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
