/*
 * Loads one label's practice menu through the view model and shows it as two lists: entrances in a
 * four-column grid and categories in a vertical list. An entrance opens the URL its item carries.
 * A category opens the answer page with answer type 8 and the category's id. Each delivery from
 * the view model replaces an adapter's list wholesale, and any of the three error states shows a
 * network toast. ANSWER_URL is also used by the wrong-and-favourite and strengthen screens to
 * build their answer links.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.StatisticUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchActivity
import cn.selnotia.app.android.databinding.SelnotiaExerciseCategoryListItemBinding
import cn.selnotia.app.android.databinding.SelnotiaSpecialExerciseActivityBinding
import cn.selnotia.app.android.databinding.SelnotiaSpecialExerciseEntranceItemBinding
import cn.selnotia.app.android.exercise.viewmodel.SpecialExerciseViewModel
import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import router.AdvertImageSaver
import state.LoadState
import util.ToastUtils

/**
 * 专项练习: the label's entrances (order, random, by question kind), each opening its answer page,
 * and the label's question categories with the user's progress, each opening the category's
 * questions.
 */
class SpecialExerciseActivity : ArchActivity() {

    private lateinit var binding: SelnotiaSpecialExerciseActivityBinding
    private lateinit var viewModel: SpecialExerciseViewModel
    /**
     * 0 when the extra is missing; used in the load and in every category URL.
     */
    private var labelId = 0L
    /**
     * The adapters are created with the activity and get items only when the view model delivers,
     * so both lists start empty.
     */
    private val entranceAdapter = EntranceAdapter()
    private val categoryAdapter = CategoryAdapter()

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra(EXTRA_LABEL_ID, 0L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaSpecialExerciseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.title.text = "专项练习"
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.titleBar.leftIcon.setOnClickListener { finish() }
        // Four entrances per row.
        binding.entranceList.layoutManager = GridLayoutManager(this, 4)
        binding.entranceList.adapter = entranceAdapter
        binding.categoryList.layoutManager = LinearLayoutManager(this)
        binding.categoryList.adapter = categoryAdapter

        viewModel = vm(this, SpecialExerciseViewModel::class.java)
        // Only the item list of the delivered object is shown.
        viewModel.entranceList().observe(this) { entranceAdapter.setItems(it.itemList) }
        viewModel.categoryList().observe(this) { categoryAdapter.setItems(it) }
        viewModel.loadState().observe(this) {
            // Errors only raise a toast; the lists already shown are kept.
            if (it is LoadState.NetworkErrorState || it is LoadState.ServerErrorState || it is LoadState.ErrorState<*>) {
                ToastUtils.showToast(R.string.selnotia__net_error)
            }
        }
        // Loads once, in onCreate; unlike the wrong-and-favourite screen, nothing reloads on
        // return.
        viewModel.load(labelId)
    }

    override fun getStatName(): String = "专项练习"

    private fun openCategory(category: ExerciseCategoryData) {
        StatisticUtils.onEvent("专项练习-点击" + category.name)
        // For example, labelId 12 and category id 7 give
        // ANSWER_URL?labelId=12&answerType=8&relatedId=7; the event is named after the category.
        AdvertImageSaver.openUrl("$ANSWER_URL?labelId=$labelId&answerType=8&relatedId=${category.id}")
    }

    private class EntranceHolder(val binding: SelnotiaSpecialExerciseEntranceItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Not inner: its rows open the item's own url and need nothing from the activity.
     */
    private class EntranceAdapter : RecyclerView.Adapter<EntranceHolder>() {
        private var items: List<CommonFunctionItem> = emptyList()

        fun setItems(items: List<CommonFunctionItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EntranceHolder(
            SelnotiaSpecialExerciseEntranceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: EntranceHolder, position: Int) {
            val item = items[position]
            // iconRes is a drawable resource id carried by the item.
            holder.binding.ivIcon.setImageResource(item.iconRes)
            holder.binding.tvName.text = item.title
            holder.binding.root.setOnClickListener {
                StatisticUtils.onEvent("专项练习-点击" + item.title)
                AdvertImageSaver.openUrl(item.url)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    private class CategoryHolder(val binding: SelnotiaExerciseCategoryListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Inner because a row tap calls openCategory, which reads labelId.
     */
    private inner class CategoryAdapter : RecyclerView.Adapter<CategoryHolder>() {
        private var items: List<ExerciseCategoryData> = emptyList()

        fun setItems(items: List<ExerciseCategoryData>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(
            SelnotiaExerciseCategoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
            val item = items[position]
            holder.binding.tvName.text = item.name
            // Done over total, for example 3/20.
            holder.binding.tvCount.text = "${item.doneCount}/${item.questionCount}"
            holder.binding.root.setOnClickListener { openCategory(item) }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val EXTRA_LABEL_ID = "label_id"

        /** The answer page's route, as the special-exercise entrances name it. */
        const val ANSWER_URL = "https://quiz.nav.example/answer"

        /**
         * The label id travels as EXTRA_LABEL_ID and is read back in parseIntent.
         */
        @JvmStatic
        fun start(context: Context, labelId: Long) {
            AppUtils.startActivity2(
                context,
                Intent(context, SpecialExerciseActivity::class.java).putExtra(EXTRA_LABEL_ID, labelId)
            )
        }
    }
}
