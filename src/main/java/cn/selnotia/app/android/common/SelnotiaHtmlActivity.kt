/*
 * Hosts an H5 page and registers one bridge handler that lets the page open the payment screen for
 * a goods id. The handler answers the page at once with ok and posts the launch to the main
 * thread. When the payment screen returns, membership status is refreshed and a payFinished event
 * is pushed back through the same bridge object. Launcher.launch starts the page only for a
 * non-null context and extra with a non-empty originUrl.
 */
package cn.selnotia.app.android.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.callalin.android.core.webview.HTML5Activity
import cn.callalin.android.core.webview.HtmlExtra
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.utils.VipManager
import com.alibaba.fastjson.JSONObject
import app.common.AppUtils
import result.ActivityResultHelper
import result.OnActivityResultListener
import util.NumberParser
import util.StringUtils
import util.ToastUtils
import jsbridge.JsBridge

/**
 * H5 页面，注册 yap/h5 接口：打开支付页，支付页返回后向网页发送 payFinished 事件
 */
class SelnotiaHtmlActivity : HTML5Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = JsBridge("bridge.app.example")
        b.register("yap/h5", object : JsBridge.JsHandler {
            override fun call(params: MutableMap<String, String>?): String {
                // A missing or unparsable goodsId falls back to -1, so it gets the error reply
                // like any negative id; for example "abc" becomes -1 and the page receives the "no
                // goodsId" error.
                val goodsId = NumberParser.parseLong(params?.get("goodsId"), -1L)
                if (goodsId < 0) {
                    return JsBridge.error("没有goodsId", -1)
                }
                // The ok reply below is returned before the payment screen opens, so the page
                // learns the outcome only from the later yapEvent.
                ToastUtils.runOnMain(Runnable {
                    val intent = PayActivity.createIntent(this@SelnotiaHtmlActivity, goodsId)
                    ActivityResultHelper.of(this@SelnotiaHtmlActivity)
                        .startActivityForResult(intent, 134, object :
                            OnActivityResultListener {
                            // Runs for any resultCode, so a payment that was backed out of also
                            // triggers the refresh and the payFinished event.
                            override fun onActivityResult(
                                requestCode: Int,
                                resultCode: Int,
                                data: Intent?
                            ) {
                                // What was bought may be the membership: ask the server again.
                                VipManager.instance.refresh()
                                val json = JSONObject().apply {
                                    put("event", "payFinished")
                                }
                                b.send("yapEvent", JsBridge.success(json.toJSONString(), ""))
                            }
                        })
                })
                return JsBridge.ok("")
            }

        })
        super.a(b)
    }

    override fun getStatName(): String {
        return "宝典教育H5"
    }

    companion object Launcher {
        fun launch(context: Context?, extra: HtmlExtra?) {
            if (context == null || extra == null || !StringUtils.isNotEmpty(extra.originUrl)) {
                return
            }
            val intent = Intent(context, SelnotiaHtmlActivity::class.java)
            intent.putExtra("__core__extra_html__", extra)
            AppUtils.startActivity2(context, intent)
        }
    }
}
