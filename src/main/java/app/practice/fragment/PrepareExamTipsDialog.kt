/*
 * Shows exam-prep tips in a dialog inflated from a view binding. Its window is sized to four
 * fifths of the screen width, wraps its content height, is centred, and gets a rounded white
 * background; the close icon dismisses it.
 */
package app.practice.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.databinding.SelnotiaPrepareExamTipsContentBinding

class PrepareExamTipsDialog(context: Context): AppCompatDialog(context) {
    /**
     * Assigned in onCreate, so it cannot be read before the dialog is created.
     */
    private lateinit var viewBinding: SelnotiaPrepareExamTipsContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaPrepareExamTipsContentBinding.inflate(LayoutInflater.from(context))
        // The content is set before the window attributes are adjusted.
        setContentView(viewBinding.getRoot())

        val window = getWindow()
        if (window != null) {
            val params = window.getAttributes()
            val screenWidth = context.getResources().getDisplayMetrics().widthPixels
            // Multiplying before dividing keeps integer precision. For a 1080 px screen, 4 * 1080
            // / 5 = 864, whereas 4 / 5 would give 0.
            params.width = 4 * screenWidth / 5
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            // Replaces the window background with the rounded white drawable.
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selnotia__bg_white_round_12))
        }

        viewBinding.ivClose.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }
}
