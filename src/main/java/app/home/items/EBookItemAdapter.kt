/*
 * Binds e-book entries into multitype list rows. Each bind sets the name and loads the cover
 * through ImageLoader. It also attaches a click listener that records a statistic with the host
 * fragment and opens the book route with the item's ebookId.
 */
package app.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.StatisticUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaPracticeEbookItemBinding
import cn.selnotia.app.android.model.entity.study.EBook
import image.ImageLoader
import me.drakeet.multitype.ItemViewBinder
import router.AdvertImageSaver
import stat.ExamHost

/**
 * A book of a practice tab's book shelf: cover and name; a tap opens the book by its route.
 */
class EBookItemAdapter(private val fragment: Fragment) : ItemViewBinder<EBook, EBookItemAdapter.Holder>() {

    class Holder(val binding: SelnotiaPracticeEbookItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(SelnotiaPracticeEbookItemBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: Holder, item: EBook) {
        holder.binding.tvName.text = item.name
        /**
         * item.cover?.url is null when the book has no cover. The default picture resource is
         * handed to the loader together with the url.
         */
        ImageLoader.load(holder.binding.ivCover, item.cover?.url, R.drawable.selnotia__default_pic)
        holder.binding.root.setOnClickListener {
            // The statistic is recorded before navigation. fragment as? ExamHost gives null for a
            // host that is not an ExamHost.
            StatisticUtils.onStatEvent(fragment as? ExamHost, "点击书籍")
            AdvertImageSaver.openUrl("$EBOOK_URL?ebookId=${item.ebookId}")
        }
    }

    companion object {
        private const val EBOOK_URL = "https://baodianjiaoyu.nav.callalin.cn/ebook"
    }
}
