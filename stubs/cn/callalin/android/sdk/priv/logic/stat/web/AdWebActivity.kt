// Stand-in for the maker's ad SDK landing page (cn.callalin advert_sdk AdWebActivity): a title bar and a
// WebView showing the ad's url.
package cn.callalin.android.sdk.priv.logic.stat.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.webview.HtmlExtra

class AdWebActivity : Activity() {
    var extra: HtmlExtra? = null
        private set
    var params: AdWebParams? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extra = intent.getSerializableExtra(HtmlExtra.EXTRA_KEY) as? HtmlExtra
        params = intent.getSerializableExtra(EXTRA_PARAMS) as? AdWebParams
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        if (extra?.isShowTitleBar != false) {
            val title = TextView(this)
            title.text = extra?.title ?: ""
            title.setPadding(32, 24, 32, 24)
            root.addView(title)
        }
        val web = WebView(this)
        web.webViewClient = WebViewClient()
        root.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        extra?.originUrl?.let { web.loadUrl(it) }
    }

    companion object {
        const val EXTRA_PARAMS = "__adsdk__web_params__"

        fun start(params: AdWebParams?, extra: HtmlExtra) {
            val context: Context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext() ?: return
            val intent = Intent(context, AdWebActivity::class.java)
            intent.putExtra(HtmlExtra.EXTRA_KEY, extra)
            intent.putExtra(EXTRA_PARAMS, params)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
