package cn.selnotia.app.android.answerresult

import android.view.View

import cn.selnotia.app.android.common.SelnotiaBaseActivity

import java.util.HashMap

/**
 * 类名：BaseAnswerResultActivity <br></br>
 * 功能描述：答题结果基类 <br></br>
 */
abstract class BaseAnswerResultActivity : SelnotiaBaseActivity() {
    // Views looked up by id, kept so each id is only resolved once
    var views: HashMap<Int, View?>? = null
    fun clearViewCache() {
        views?.clear()
    }

    fun findCachedView(id: Int): View? {
        // The map is created lazily on the first lookup.
        if (views == null) {
            views = HashMap()
        }
        var view = views!![id]
        // A stored null counts as a miss, so ids that findViewById cannot resolve are looked up
        // again on every call.
        if (view == null) {
            view = findViewById(id)
            views!![id] = view
        }
        return view
    }
}
