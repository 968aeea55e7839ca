/*
 * Binds course entries into multitype list rows. The binding made in onCreateViewHolder is kept in
 * the Holder. Each bind fills the texts and sets a new click listener, which records a statistic
 * through the host fragment and then opens the course detail route with the item's goodsId.
 */
package app.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.StatisticUtils
import cn.selnotia.app.android.databinding.SelnotiaPracticeCourseItemBinding
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import me.drakeet.multitype.ItemViewBinder
import router.AdvertImageSaver
import stat.ExamHost

/**
 * A course card of a practice tab's lecture room: name, teachers and buyers; a tap opens the
 * course's detail page by its route.
 */
class CourseSubjectAdapter(private val fragment: Fragment) :
    ItemViewBinder<CourseSubjectEntity, CourseSubjectAdapter.Holder>() {

    class Holder(val binding: SelnotiaPracticeCourseItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(SelnotiaPracticeCourseItemBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: Holder, item: CourseSubjectEntity) {
        holder.binding.tvName.text = item.name
        /**
         * Teacher names are joined with single spaces, and a null name gives an empty piece. A
         * null teacher list gives an empty text. For example, teachers A and B show as "A B".
         */
        holder.binding.tvTeacher.text = item.teachers?.joinToString(" ") { it.name ?: "" } ?: ""
        holder.binding.tvBuyCount.text = "${item.buyCount}人已购"
        holder.binding.root.setOnClickListener {
            // fragment as? ExamHost passes null when the host fragment does not implement
            // ExamHost.
            StatisticUtils.onStatEvent(fragment as? ExamHost, "点击课程")
            // goodsId is appended as the only query parameter of the route.
            AdvertImageSaver.openUrl("$COURSE_DETAIL_URL?goodsId=${item.goodsId}")
        }
    }

    companion object {
        private const val COURSE_DETAIL_URL = "https://baodianjiaoyu.nav.callalin.cn/course/detail"
    }
}
