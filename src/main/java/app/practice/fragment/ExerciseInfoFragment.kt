/*
 * Shows the user's exercise statistics for one label and opens the practice screen from a continue
 * button. The label arrives in the arguments through newInstance. onViewCreated hooks up
 * pull-to-refresh and binds the view model's load state and exerciseInfo data to the views. Each
 * onResume asks the view model to load again without the refresh flag. Clicking continue logs an
 * event, asks PrerogativeLoader for the user's prerogative and launches AnswerActivity with it.
 */
package app.practice.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import base.BaseBindingFragment
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.gongkao.databinding.SelnotiaMyExerciseInfoFragmentBinding
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.model.entity.common.LabelItem
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import app.common.AppUtils
import app.common.StatisticUtils
import prerogative.PrerogativeListener
import prerogative.PrerogativeLoader
import state.StateBinder
import viewmodel.MyFragmentViewModel

class ExerciseInfoFragment : BaseBindingFragment<SelnotiaMyExerciseInfoFragmentBinding>() {
    companion object{
        const val LABEL_ITEM_KEY = "label_item"

        fun newInstance(label: LabelItem): ExerciseInfoFragment {
            val fragment = ExerciseInfoFragment()
            val bundle = Bundle()
            // The literal matches LABEL_ITEM_KEY, which parseArguments reads back.
            bundle.putSerializable("label_item", label)
            fragment.arguments = bundle
            return fragment
        }
    }
    private lateinit var label : LabelItem
    private lateinit var viewModel: MyFragmentViewModel
    private fun initViewModel(){
        viewModel = vm(this, MyFragmentViewModel::class.java)
        StateBinder.bind(viewModel.loadState(), this, binding.stateLayout)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so bindInfo
        // only runs while the binding's views exist.
        viewModel.exerciseInfo().observe(viewLifecycleOwner) { model: UserExerciseModel ->
            bindInfo(model)
        }
    }

    private fun fetchInfo(isRefresh : Boolean){
        viewModel.loadExerciseInfo(label,isRefresh)
    }

    private fun initRefresh() {
        // A pull-to-refresh passes true, while onResume passes false.
        binding.stateLayout.setOnRefreshListener {
            fetchInfo(true)
        }
    }

    override fun onResume() {
        super.onResume()
        fetchInfo(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefresh()
        initViewModel()
    }

    override fun parseArguments(arguments: Bundle?) {
        super.parseArguments(arguments)
        // label must be set before onResume calls fetchInfo, or the lateinit access throws
        // UninitializedPropertyAccessException.
        if(arguments != null){
            // If the key is missing, the lookup yields null and the cast to the non-null LabelItem
            // throws.
            label = arguments.getSerializable(LABEL_ITEM_KEY) as LabelItem
        }
    }

    /**
     * Left empty; loading is driven from onResume and from refresh instead.
     */
    override fun onStartLoading() {
    }

    private fun bindInfo(model: UserExerciseModel) {
        binding.tvInfo1.text = model.doneCount
        binding.tvInfo2.text = model.bottomText1
        binding.tvInfo3.text = model.examCount
        binding.tvInfo4.text = model.bottomText2
        binding.tvLabel2.text = model.bottomTitle1
        binding.tvLabel4.text = model.bottomTitle2
        // The listener is replaced each time new data is bound, so a click always uses the latest
        // model.
        binding.tvContinue.setOnClickListener{
            StatisticUtils.Stats.onEvent("我的-备考情况-" + AppUtils.getLabelName(model.labelId) + "tab-点击精练题库")
            PrerogativeLoader.load(
                it.context,
                15,
                model.labelId,
                object : PrerogativeListener {
                    override fun onPrerogative(prerogativeEntity: PrerogativeEntity) {
                        // The prerogative arrives later, so AnswerActivity is launched only if
                        // this fragment is still RESUMED at that point, not after the user has
                        // left.
                        if (this@ExerciseInfoFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            AnswerActivity.launch(
                                it.context,
                                model.labelId,
                                15,
                                prerogative = prerogativeEntity
                            )
                        }
                    }
                })
        }

    }

    override fun getStatName(): String {
        return "我的-练习信息"
    }
}
