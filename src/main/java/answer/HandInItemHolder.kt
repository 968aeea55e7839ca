/*
 * Supplies the bottom bar's hand-in button. createView inflates the layout and keeps its TextView.
 * bind wires the click to HandInSubmitter and restyles the button on each label-size emission.
 * createView has to run before bind, because bind reaches the button only through handInView.
 */
package answer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import app.answer.ui.HandInSubmitter
import app.common.StatisticUtils
import stat.ExamHost
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import util.ActivityUtils

/**
 * 交卷按钮
 */
class HandInItemHolder : BottomBarItem() {

    /**
     * Null until createView runs; while it is null, bind's click and style calls do nothing.
     */
    private var handInView: TextView? = null

    override fun createView(context: Context, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.selnotia__bottom_hand_in_item, parent, false)
        this.handInView = view.findViewById(R.id.hand_in)
        return view
    }

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        handInView?.setOnClickListener { view ->
            ActivityUtils.getActivity(view.context)?.also {
                StatisticUtils.onStatEvent(it as? ExamHost, "点击交卷")
                HandInSubmitter.submit(model, it)
            }
        }

        AnswerTheme.getTextSizeLabel2().observe(owner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                handInView?.setBackgroundResource(AnswerTheme.getBgSubmitButton())
                handInView?.setTextColor(AnswerTheme.getTextPrimaryButton())
            }
            
        })
    }

}
