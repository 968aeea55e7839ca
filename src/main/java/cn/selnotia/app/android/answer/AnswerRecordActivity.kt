/*
 * Shows one earlier answer of a shenlun question as a MultiTypeAdapter list that populate rebuilds
 * from scratch. The question, log id and material come in through the extras that start writes. A
 * CorrectionViewModel loads the correction detail for that log. Its detail and submit streams feed
 * one shared observer that keeps only this log's detail. A correction request first yields a count
 * of remaining corrections; the confirm dialog then either submits the log or reports too few
 * left.
 */
package cn.selnotia.app.android.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.answer.item.AnswerItem
import app.answer.item.MaterialItem
import app.answer.item.MyAnswerCorrectionAdapter
import app.answer.item.QuestionMaterialAdapter
import app.answer.item.ScoreAnalysisAdapter
import app.answer.item.ScoreAnalysisItem
import app.answer.item.ShenLunAnswerAdapter
import app.answer.ui.CorrectionDialogs
import app.answer.ui.PageCancelListener
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaAnswerRecordActivityBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.MaterialData
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import state.LoadState
import util.ToastUtils

/**
 * One earlier answer of a shenlun question (opened from the question page's recent answers): the
 * question, its material, that answer with its correction and score analysis, and the reference
 * answer. An uncorrected answer can be sent for correction from here.
 */
class AnswerRecordActivity : SelnotiaBaseActivity() {

    private val binding by lazyBinding<SelnotiaAnswerRecordActivityBinding>()
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Filled from the extras in onCreate before any item is built. A missing log id becomes an
     * empty string, and a missing material stays null.
     */
    private lateinit var question: SimpleQuestionData
    private lateinit var logId: String
    private var material: MaterialData? = null
    private lateinit var correctionViewModel: CorrectionViewModel

    override fun getStatName(): String = "作答记录"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The question extra must be present, because the cast to a non-null type fails without
        // it.
        question = intent.getSerializableExtra(EXTRA_QUESTION) as SimpleQuestionData
        logId = intent.getStringExtra(EXTRA_LOG_ID) ?: ""
        material = intent.getSerializableExtra(EXTRA_MATERIAL) as MaterialData?
        binding.titleBar.title.text = "作答记录"
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.titleBar.leftIcon.setOnClickListener { finish() }

        // Each item class gets its adapter before the list is attached.
        adapter.register(RecordMaterialItem::class.java, QuestionMaterialAdapter<RecordMaterialItem>())
        adapter.register(AnswerItem::class.java, ShenLunAnswerAdapter())
        adapter.register(ScoreAnalysisItem::class.java, ScoreAnalysisAdapter())
        adapter.register(
            CorrectionDetailEntity::class.java,
            MyAnswerCorrectionAdapter(this, object : MyAnswerCorrectionAdapter.CorrectionActionListener {
                override fun onSubmitCorrection(view: View, entity: CorrectionDetailEntity) {
                    // Both the submit and the allowed actions send the same request, for the whole
                    // question rather than for this log.
                    correctionViewModel.requestCorrectionForQuestion(question)
                }

                override fun onCorrectionAllowed(view: View, entity: CorrectionDetailEntity) {
                    correctionViewModel.requestCorrectionForQuestion(question)
                }
            })
        )
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter

        // Scoped to this activity and built by the app's shared factory.
        correctionViewModel = ViewModelProvider(this, ArchApp.getFactory()).get(CorrectionViewModel::class.java)
        val detailObserver = Observer<CorrectionDetailEntity> { detail ->
            if (detail.logId == logId) {
                correctionViewModel.detailsByCode[question.code] = detail
                populate(detail)
            }
        }
        correctionViewModel.detailLiveData.observe(this, detailObserver)
        correctionViewModel.submitDetailLiveData.observe(this, detailObserver)
        // Submit results and load states share one handler that only reacts to error states.
        correctionViewModel.submitResultLiveData.observe(this, Observer { showFailure(it) })
        correctionViewModel.stateLiveData.observe(this, Observer { showFailure(it) })
        // times is handed to the confirm dialog as the number of corrections left.
        correctionViewModel.scoreLiveData.observe(this, Observer { times ->
            CorrectionDialogs.showSubmitConfirm(this, times, false, object : PageCancelListener {
                override fun onPageChanged(page: Int) {
                    // A page greater than 0 submits this log with the question's material ids. 0
                    // or less only shows the insufficient-count toast.
                    if (page > 0) {
                        correctionViewModel.submitCorrectionForLog(logId, question.materialIds)
                    } else {
                        ToastUtils.show("您的智能批改次数不足")
                    }
                }

                override fun cancel() {}
            })
        })
        // The question and reference answer appear at once, and the detail is filled in when
        // loading ends.
        populate(null)
        correctionViewModel.loadCorrectionDetail(logId, question.materialIds)
    }

    private fun showFailure(state: LoadState) {
        // Only server, network and generic errors show the toast. Loading and success states pass
        // silently.
        if (state is LoadState.ServerErrorState || state is LoadState.NetworkErrorState || state is LoadState.ErrorState<*>) {
            ToastUtils.show(R.string.selnotia__net_error)
        }
    }

    private fun populate(detail: CorrectionDetailEntity?) {
        // Rebuilt from scratch in a fixed order: question, material if any, correction detail,
        // score analysis, reference answer.
        items.clear()
        items.add(AnswerItem("题目", question.question?.content, true))
        material?.let { items.add(RecordMaterialItem(it)) }
        if (detail != null) {
            items.add(detail)
            // Score analysis appears only once the answer is corrected. An uncorrected detail
            // shows alone.
            if (detail.isCorrected) {
                items.add(ScoreAnalysisItem(detail.structures, detail.deductScoreOptions, detail.addScoreOptions))
            }
        }
        items.add(AnswerItem("参考答案", question.answer))
        adapter.notifyDataSetChanged()
    }

    /**
     * The material the answer was written on, shown as an HTML block under its title.
     */
    class RecordMaterialItem(private val material: MaterialData) : MaterialItem() {
        /**
         * Caps the material block at 240dp so a long material does not push the answer far down.
         */
        override val maxHeightDp: Int = 240

        /**
         * A null title falls back to a generic label, and null content to an empty string.
         */
        override fun getMaterialText(): String? = material.title ?: "资料"

        override fun getText(): String = material.content ?: ""

        override fun isBlock(): Boolean = true
    }

    companion object {
        private const val EXTRA_QUESTION = "question"
        private const val EXTRA_LOG_ID = "log_id"
        private const val EXTRA_MATERIAL = "material"

        fun start(context: Context, question: SimpleQuestionData, logId: String, material: MaterialData?) {
            val intent = Intent(context, AnswerRecordActivity::class.java)
            intent.putExtra(EXTRA_QUESTION, question)
            intent.putExtra(EXTRA_LOG_ID, logId)
            intent.putExtra(EXTRA_MATERIAL, material)
            // Starting from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
