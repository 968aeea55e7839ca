/*
 * Shows one material text as HTML in a selectable text view and lets the user underline passages,
 * which are stored through the answer view model under the material id with index 0. `newInstance`
 * packs the id, the HTML and a style flag into arguments, and `onViewCreated` reads them back.
 * Each underline added or removed is saved, then announced on LiveBus as an IndexedKey. Every
 * observer of that key, this fragment included, redraws its underlines from storage, so copies of
 * the same material stay in step. Text color and size follow theme and setting events for the
 * view's lifetime.
 */
package app.answer.shenlun

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.answer.ui.AnswerConfig
import app.answer.ui.BaseAnswerFragment
import app.answer.ui.SettingChangeEvent
import app.common.AppUtils
import app.common.StyledTextBuilder
import app.common.setHtml
import app.common.toBitmap
import answer.theme.AnswerTheme
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaShenLunMaterialFragmentBinding
import cn.selnotia.app.android.utils.eventbus.LiveBus
import question.IndexedKey
import html.HtmlHost
import util.ActivityUtils
import util.PackageUtils
import widget2.SelectableTextHelper
import widget2.UnderlineHelper

class MaterialFragment : BaseAnswerFragment<SelnotiaShenLunMaterialFragmentBinding>() {
    /**
     * Stays -1 until onViewCreated reads the argument; only a positive id makes the listeners save
     * and broadcast, so a missing id leaves underlines unstored.
     */
    var materialId: Long = -1
    /**
     * Any non-zero value adds the rendered "资料" tag before the text; zero shows the HTML alone.
     */
    var subStyle = 0
    lateinit var selectableTextHelper: SelectableTextHelper

    override fun getStatName(): String = "申论资料"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context
        materialId = arguments?.getLong(ARG_ID) ?: -1
        val content = arguments?.getString(ARG_CONTENT)
        subStyle = arguments?.getInt(ARG_SUB_STYLE) ?: 0
        selectableTextHelper = SelectableTextHelper.Builder(viewBinding.materialContent.content)
            .setTextSize(20f)
            .build()
        // Saves the helper's whole current underline list, not only the new one, under key
        // (materialId, 0), then posts that key so every observer reapplies from the stored copy.
        selectableTextHelper.setOnUnderlineAddedListener {
            if (materialId > 0) {
                val answerViewModel = answerViewModel
                answerViewModel?.saveUnderlines(
                    materialId.toString(), 0,
                    selectableTextHelper.underlines
                )
                LiveBus.post(IndexedKey(materialId.toString(), 0))
            }
        }
        // Same save-then-post as for additions, so removals persist and reach other observers too.
        selectableTextHelper.setOnUnderlineRemovedListener {
            if (materialId > 0) {
                val answerViewModel = answerViewModel
                answerViewModel?.saveUnderlines(
                    materialId.toString(), 0,
                    selectableTextHelper.underlines
                )
                LiveBus.post(IndexedKey(materialId.toString(), 0))
            }
        }
        val contentView = viewBinding.materialContent.content
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Inflates the question-type label, themes it and renders it to an ARGB_8888 bitmap
        // appended as a prefix; if rendering yields null the builder stays empty and no tag is
        // drawn.
        val builder = if (subStyle != 0) {
            StyledTextBuilder().apply {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.selnotia__question_type, null)
                inflate.setBackgroundResource(AnswerTheme.bgMaterialType)
                (inflate as TextView).setTextColor(AnswerTheme.textMaterialType)
                inflate.setText("资料")
                val bitmap = inflate.toBitmap(config = Bitmap.Config.ARGB_8888)
                if (bitmap != null) {
                    appendBitmap("资料", context, bitmap)
                }
            }
        } else {
            null
        }
        // Null content becomes an empty string, the layout width is the screen width minus 40dp,
        // and the link listener is null unless the hosting activity implements
        // HtmlHost.LinkListener.
        contentView.setHtml(
            content ?: "", ActivityUtils.getActivity(context) as? HtmlHost.LinkListener,
            false,
            PackageUtils.getScreenWidth(wm) - AppUtils.dp2px(40),
            builder
        )
        // Must run after setHtml, because stored underlines are character ranges into the text
        // that setHtml produces.
        applyUnderlines(materialId.toString(), selectableTextHelper)

        AnswerTheme.currentTheme.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                viewBinding.materialContent.content
                    .setTextColor(AnswerTheme.textMain)
            }
        })
        // Size is 18 plus the user's extra setting; the settings observer below recomputes the
        // same sum on every change.
        contentView.setTextSize(AnswerConfig.getTextSizeExtra(context) + 18.toFloat())
        LiveBus.getLiveData<SettingChangeEvent>(SettingChangeEvent::class.java)
            .observe(viewLifecycleOwner, object : Observer<SettingChangeEvent> {
                override fun onChanged(t: SettingChangeEvent) {
                    viewBinding.materialContent.content
                        .setTextSize(AnswerConfig.getTextSizeExtra(context) + 18.toFloat())
                }
            })
        LiveBus.getLiveData<IndexedKey>(IndexedKey::class.java).observe(viewLifecycleOwner,
            object : Observer<IndexedKey> {
                override fun onChanged(t: IndexedKey) {
                    // Ignores events for other materials or other indexes, so only this material's
                    // underline changes trigger a redraw.
                    if (t?.key == materialId.toString() && t.index == 0) {
                        applyUnderlines(t.key, selectableTextHelper)
                    }
                }
            })
    }

    /**
     * Clears every underline span, then re-adds each stored track by its fromIndex and toIndex;
     * with no view model or no stored list the view ends up without underlines.
     */
    private fun applyUnderlines(questionId: String, helper: SelectableTextHelper) {
        UnderlineHelper.clearUnderlines(viewBinding.materialContent.content)
        answerViewModel?.getUnderlines(questionId, 0)?.forEach { track ->
            UnderlineHelper.addUnderline(
                viewBinding.materialContent.content,
                helper,
                track.fromIndex, track.toIndex
            )
        }
    }

    override fun onReleaseResources() {
    }

    companion object {
        const val ARG_ID = "id"
        const val ARG_CONTENT = "content"
        const val ARG_SUB_STYLE = "sub_style"

        /**
         * subIndex is stored as the style flag, so any non-zero index turns on the tag; a null
         * content is later shown as empty text.
         */
        fun newInstance(id: Long, content: String?, subIndex: Int): Fragment {
            return MaterialFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ID, id)
                    putString(ARG_CONTENT, content)
                    putInt(ARG_SUB_STYLE, subIndex)
                }
            }
        }
    }
}
