/*
 * Loads a subject's detail inside CallalinConfig.execute and publishes it with postValue, followed
 * by a flattened topic list for display. The list interleaves a numbered title item for each topic
 * with that topic's extracted items.
 */
package subject

import androidx.annotation.RestrictTo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.toutiao.ui.subject.model.SubjectDetail
import cn.callalin.android.toutiao.ui.subject.model.SubjectTopic
import et.ListExtractor
import library.marker.LibraryApi
import mt.SubjectApi
import nt.TopicTitleItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SubjectViewModel : ViewModel() {
    val detailLiveData = MutableLiveData<SubjectDetail?>()
    val topicsLiveData = MutableLiveData<List<Any>>()

    fun loadDetail(id: Long) {
        CallalinConfig.execute {
            val detail = SubjectApi().getSubjectDetail(id)
            detailLiveData.postValue(detail)
            // A null detail posts null and leaves topicsLiveData untouched; a detail with null
            // topics posts a single LibraryApi item instead.
            if (detail != null) {
                topicsLiveData.postValue(
                        detail.topics?.let { buildTopicItems(it) } ?:
                        listOf(LibraryApi()))
            }
        }
    }

    private fun buildTopicItems(list: List<SubjectTopic>): List<Any> {
        val items = arrayListOf<Any>()
        val size = list.size
        list.forEachIndexed { index, topic ->
            topic.listIndex = items.size
            // The title is prefixed with its 1-based position and the total, e.g. "1/2 " before
            // the topic title.
            items.add(TopicTitleItem("${index + 1}/$size ${topic.topicTitle}"))
            ListExtractor.extract(topic.itemList, "专题详情")?.let { items.addAll(it) }
            // The topic's itemList is nulled after its items are copied into the flat list.
            topic.itemList = null
        }
        return items
    }
}
