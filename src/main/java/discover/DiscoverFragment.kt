package discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import arch.BaseFragment
import cn.selnotia.app.android.gongkao.R

/**
 * 发现: the third tab of the main screen. Holds the community subject tabs and their feeds.
 */
class DiscoverFragment : BaseFragment() {

    override fun getStatName(): String {
        return "发现"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.selnotia__discover_fragment, container, false)
    }

    override fun loadData() {
    }
}
