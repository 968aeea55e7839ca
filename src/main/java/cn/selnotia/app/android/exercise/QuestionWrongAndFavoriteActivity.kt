/*
 * Shows one of two pages, chosen by index: 0 for wrong questions, and any other value for
 * favourites. The extras give the label and the starting page. selectPage stores the index, marks
 * the tabs and asks the view model to load; the activity observes the view model's counts,
 * categories and load state. The practise button and the category rows open the answer page by
 * URL, with an answer type and a related id derived from the index. Clearing goes through the view
 * model, which reloads the page after it succeeds. Statistics events are prefixed with the current
 * page's name.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.StatisticUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchActivity
import cn.selnotia.app.android.databinding.SelnotiaExerciseCategoryListItemBinding
import cn.selnotia.app.android.databinding.SelnotiaQuestionWrongAndFavoriteActivityBinding
import cn.selnotia.app.android.exercise.viewmodel.QuestionWrongAndFavoriteViewModel
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import router.AdvertImageSaver
import state.LoadState
import util.ToastUtils

/**
 * 错题·收藏: the user's wrong questions (index 0) and favourites (index 1) of a label, as the server
 * keeps them: counts, the categories they fall in, practising all of them or one category (answer
 * type 3 for wrong questions, 6 for favourites), and clearing them.
 */
class QuestionWrongAndFavoriteActivity : ArchActivity() {

    private lateinit var binding: SelnotiaQuestionWrongAndFavoriteActivityBinding
    private lateinit var viewModel: QuestionWrongAndFavoriteViewModel
    /**
     * 0 when the extra is missing; passed unchanged to every load, clear and answer URL.
     */
    private var labelId = 0L
    /**
     * The current page; pageName, openAnswer and the view model's load all treat any value other
     * than 0 as favourites.
     */
    private var index = 0
    private val categoryAdapter = CategoryAdapter()

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra(EXTRA_LABEL_ID, 0L)
        index = intent.getIntExtra(EXTRA_INDEX, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaQuestionWrongAndFavoriteActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.title.text = "错题·收藏"
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.titleBar.leftIcon.setOnClickListener { finish() }
        binding.categoryList.layoutManager = LinearLayoutManager(this)
        binding.categoryList.adapter = categoryAdapter
        binding.tabWrong.setOnClickListener { selectPage(0) }
        binding.tabFavorite.setOnClickListener { selectPage(1) }
        binding.tvPracticeAll.setOnClickListener {
            StatisticUtils.onEvent(pageName() + "-点击全部练习")
            // -1 as the related id stands for practising the whole page rather than one category.
            openAnswer(-1L)
        }
        binding.tvClear.setOnClickListener {
            StatisticUtils.onEvent(pageName() + "-点击清空")
            // No reload here; the view model reloads the page after a successful clear.
            viewModel.clearAll(labelId, index)
        }

        viewModel = vm(this, QuestionWrongAndFavoriteViewModel::class.java)
        // For example, count 40 and todayCount 3 show 共40题，今日3题.
        viewModel.counts().observe(this) {
            binding.tvCount.text = "共${it.count}题，今日${it.todayCount}题"
        }
        viewModel.categories().observe(this) { categoryAdapter.setItems(it) }
        // Only the three error states raise a toast; the previous counts and list stay on screen.
        viewModel.loadState().observe(this) {
            if (it is LoadState.NetworkErrorState || it is LoadState.ServerErrorState || it is LoadState.ErrorState<*>) {
                ToastUtils.showToast(R.string.selnotia__net_error)
            }
        }
        // Starts the first load with the page taken from the intent.
        selectPage(index)
    }

    override fun onRestart() {
        super.onRestart()
        // Practising removes or adds wrong questions, so the counts are fetched again on return.
        viewModel.load(labelId, index)
    }

    /**
     * The parameter shadows the field, so the field is set first; pageName and openAnswer read the
     * field afterwards.
     */
    private fun selectPage(index: Int) {
        this.index = index
        binding.tabWrong.isSelected = index == 0
        // Tests index != 0, so an unexpected index selects favourites, the same as in the other
        // branches.
        binding.tabFavorite.isSelected = index != 0
        viewModel.load(labelId, index)
    }

    /**
     * The event prefix follows the page that is showing when the button is tapped.
     */
    private fun pageName(): String = if (index == 0) "错题" else "收藏"

    private fun openAnswer(categoryId: Long) {
        // For example, labelId 12, the favourites page and category 7 append
        // ?labelId=12&answerType=6&relatedId=7 to the answer route.
        val answerType = if (index == 0) 3 else 6
        AdvertImageSaver.openUrl(
            SpecialExerciseActivity.ANSWER_URL + "?labelId=$labelId&answerType=$answerType&relatedId=$categoryId"
        )
    }

    override fun getStatName(): String = "错题收藏"

    private class CategoryHolder(val binding: SelnotiaExerciseCategoryListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Inner, so that a row tap can call openAnswer with the activity's current label and page.
     */
    private inner class CategoryAdapter : RecyclerView.Adapter<CategoryHolder>() {
        private var items: List<ExerciseCategoryData> = emptyList()

        fun setItems(items: List<ExerciseCategoryData>) {
            this.items = items
            // The whole list is rebound on each delivery, with no diffing.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(
            SelnotiaExerciseCategoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
            val item = items[position]
            holder.binding.tvName.text = item.name
            holder.binding.tvCount.text = "${item.questionCount}题"
            // Set again on each bind, which replaces the listener left from the row's previous
            // item.
            holder.binding.root.setOnClickListener { openAnswer(item.id) }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val EXTRA_LABEL_ID = "label_id"
        private const val EXTRA_INDEX = "index"

        /**
         * JvmOverloads gives Java callers a start(context, labelId) form that opens the
         * wrong-question page.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, labelId: Long, index: Int = 0) {
            AppUtils.startActivity2(
                context,
                Intent(context, QuestionWrongAndFavoriteActivity::class.java)
                    .putExtra(EXTRA_LABEL_ID, labelId)
                    .putExtra(EXTRA_INDEX, index)
            )
        }
    }
}
