package feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.StatisticUtils
import cn.selnotia.app.android.databinding.SelnotiaToutiaoArticleItemBinding
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import toutiao.ToutiaoArticle

/**
 * The headline rows of the practice tabs: registers their binder on an adapter before any
 * headline arrives. A row shows title and source and opens the article's page.
 */
object ShimmerHelper {

    @JvmStatic
    fun registerItems(adapter: MultiTypeAdapter) {
        adapter.register(ToutiaoArticle::class.java, ArticleBinder())
    }

    class ArticleHolder(val binding: SelnotiaToutiaoArticleItemBinding) : RecyclerView.ViewHolder(binding.root)

    class ArticleBinder : ItemViewBinder<ToutiaoArticle, ArticleHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ArticleHolder =
            ArticleHolder(SelnotiaToutiaoArticleItemBinding.inflate(inflater, parent, false))

        override fun onBindViewHolder(holder: ArticleHolder, item: ToutiaoArticle) {
            holder.binding.tvTitle.text = item.title
            holder.binding.tvSource.text = item.source
            holder.binding.root.setOnClickListener {
                StatisticUtils.onEvent("练习-点击头条")
                item.url?.let { url -> AppUtils.openCustomH5(url) }
            }
        }
    }
}
