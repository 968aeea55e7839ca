/*
 * Shows one label's exercise summary, with done and exam counts and two titled bottom figures,
 * plus a button that opens the answer screen for that label. The label arrives as a serialized
 * argument built by newInstance, and the view model's userExercise LiveData feeds bindModel. Data
 * is requested without forcing on every resume and with forcing on pull-to-refresh. The view model
 * is created in onViewCreated, which runs before onResume uses it.
 */
package app.course.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.common.AppUtils
import app.common.StatisticUtils
import base.BaseBindingFragment
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.gongkao.databinding.SelnotiaMyExerciseInfoFragmentBinding
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.model.entity.common.LabelItem
import state.StateBinder
import viewmodel.MyFragmentViewModel

class MyExerciseInfoFragment : BaseBindingFragment<SelnotiaMyExerciseInfoFragmentBinding>() {

    private lateinit var viewModel: MyFragmentViewModel
    private lateinit var label: LabelItem

    override fun getStatName(): String {
        return "我的-练习信息"
    }

    private fun initViewModel() {
        viewModel = vm(this, MyFragmentViewModel::class.java)
        StateBinder.bind(viewModel.state, this, binding.stateLayout)

        viewModel.userExercise.observe(viewLifecycleOwner, Observer { this.bindModel(it) })
    }

    private fun loadData(forceLoad: Boolean) {
        viewModel.load(label, forceLoad)
    }

    private fun initRefresh() {
        binding.stateLayout.apply {
            setOnRefreshListener { loadData(true) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing false here, unlike the refresh path, lets each return to the screen ask for data
        // without forcing a load.
        loadData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefresh()
        initViewModel()
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            // The cast expects the bundle that newInstance builds. When no bundle is given, label
            // stays uninitialized.
            label = bundle.getSerializable(LABEL_ITEM_KEY) as LabelItem
        }
    }

    private fun bindModel(model: UserExerciseModel) {
        binding.apply {
            tvInfo1.text = model.doneCount
            tvInfo2.text = model.bottomText1
            tvInfo3.text = model.examCount
            tvInfo4.text = model.bottomText2

            tvLabel2.text = model.bottomTitle1
            tvLabel4.text = model.bottomTitle2

            // The listener is set again on each emission, so it opens the answer screen for the
            // latest model's labelId, with 0 as the third argument.
            tvContinue.setOnClickListener {
                StatisticUtils.onEvent("我的-备考情况-${AppUtils.getLabelName(model.labelId)}tab-点击继续练习")

                AnswerActivity.start(it.context, model.labelId, 0)
            }
        }
    }

    /**
     * Refreshing goes through initRefresh and loadData instead, so this override does nothing.
     */
    override fun reload() {}

    companion object {
        private const val LABEL_ITEM_KEY = "label_item"

        fun newInstance(label: LabelItem): MyExerciseInfoFragment {
            val fragment = MyExerciseInfoFragment()
            val bundle = Bundle()
            bundle.putSerializable(LABEL_ITEM_KEY, label)
            fragment.arguments = bundle
            return fragment
        }
    }

}
