/*
 * Shows a course introduction in a WebView, loaded either from a URL or from an HTML string.
 * newInstance puts both values into the arguments bundle, and parseArguments reads them back into
 * fields. onViewCreated then picks the URL when it is non-empty and the HTML otherwise.
 */
package app.route

import android.os.Bundle
import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaWebviewFragmentBinding
import base.BaseBindingFragment

/**
 * 课程介绍webView
 */
class CourseIntroFragment : BaseBindingFragment<SelnotiaWebviewFragmentBinding>() {

    companion object {
        private const val URL_KEY = "url_key"
        private const val DATA_KEY = "data_key"

        /**
         * Both values are optional; if both are given, the URL wins.
         */
        fun newInstance(data: String? = null, url: String? = null): CourseIntroFragment {
            val fragment = CourseIntroFragment()
            val args = Bundle()
            args.putString(URL_KEY, url)
            args.putString(DATA_KEY, data)
            fragment.arguments = args
            return fragment
        }
    }

    private var url :String? = null
    private var htmlData:String? = null

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        url = bundle?.getString(URL_KEY)
        htmlData = bundle?.getString(DATA_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty URL counts as missing. A null base URL loads the HTML as about:blank, so
        // relative links in it have nothing to resolve against.
        if (url.isNullOrEmpty()) {
            binding.webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
        } else {
            binding.webView.loadUrl(url)
        }
    }

    override fun getStatName(): String {
        return "课程介绍"
    }

    fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
