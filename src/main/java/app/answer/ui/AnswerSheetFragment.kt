/*
 * Builds the 答题卡 dialog in code from the activity-scoped AnswerViewModel. The codes from
 * answerSheetData fill a six-column grid of round, numbered cells inside a ScrollView. Each cell's
 * colour depends on whether an answer is recorded, whether the question state manager shows
 * results, and whether the code is wrong. The current code's cell is marked selected. A tap
 * selects that code in the view model and closes the dialog.
 */
package app.answer.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.GridLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.arch.ArchApp

/**
 * 答题卡: every question of the screen by number, coloured by its record (right, wrong, answered
 * without a shown result, blank); choosing one moves the screen to it.
 */
class AnswerSheetFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // The view model is scoped to the activity so the dialog shares the answer screen's
        // instance and its state.
        val vm = ViewModelProvider(activity, ArchApp.getFactory()).get(AnswerViewModel::class.java)
        // The codes are read once at creation; a null value gives an empty grid, and later changes
        // do not redraw it.
        val codes = vm.answerSheetData().value.orEmpty()
        val density = resources.displayMetrics.density
        val grid = GridLayout(activity)
        grid.columnCount = COLUMNS
        // This is 12 dp in pixels; at density 3 it gives 36 px of padding and 18 px of cell
        // margins.
        val padding = (12 * density).toInt()
        grid.setPadding(padding, padding, padding, padding)
        val showResult = vm.questionStateManager.showsResult()
        codes.forEachIndexed { index, code ->
            val item = TextView(activity)
            item.text = "${index + 1}"
            item.gravity = Gravity.CENTER
            // Cells are 40 dp squares; at density 3 that is 120 px.
            val size = (40 * density).toInt()
            val params = GridLayout.LayoutParams()
            params.width = size
            params.height = size
            params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2)
            item.layoutParams = params
            // The order decides the colour: no recorded answer is grey, even when results show;
            // with results hidden, any answered code is blue; otherwise wrong is red and right is
            // green.
            val color = when {
                vm.answerOf(code) == null -> Color.parseColor("#C9CDD4")
                !showResult -> Color.parseColor("#1A7CFF")
                vm.isWrongQuestion(code) -> Color.parseColor("#F0504F")
                else -> Color.parseColor("#2BB673")
            }
            item.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
            }
            item.setTextColor(Color.WHITE)
            // This marks the code the screen currently shows.
            item.isSelected = code == vm.currentCode().value
            item.setOnClickListener {
                vm.selectCode(code)
                // Dismissing with state loss allowed avoids an exception if the tap comes after
                // the activity saved its state.
                dismissAllowingStateLoss()
            }
            grid.addView(item)
        }
        val scrollView = ScrollView(activity)
        scrollView.addView(grid)
        // The grid is wrapped in a ScrollView so long papers can scroll inside the dialog.
        return AlertDialog.Builder(activity)
            .setTitle("答题卡")
            .setView(scrollView)
            .create()
    }

    companion object {
        private const val COLUMNS = 6
    }
}
