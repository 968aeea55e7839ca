package discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.subject.SubjectTabHostFragment
import arch.BaseFragment
import cn.selnotia.app.android.gongkao.R

/**
 * 发现: the third tab of the main screen. Holds the community's subject tabs and their feeds.
 */
class DiscoverFragment : BaseFragment() {

    override fun getStatName(): String {
        return "发现"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.selnotia__discover_fragment, container, false)
    }

    override fun loadData() {
        // The tab host stays in the child fragment manager when this view is recreated, so it is
        // added once.
        if (childFragmentManager.findFragmentById(R.id.discover_container) == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.discover_container, SubjectTabHostFragment.newInstance(requireContext(), null))
                    .commit()
        }
    }
}
