/*
 * Builds the whole dialog in its constructor. The layout is a padded column with a centred title,
 * a RecyclerView of CourseHeaderModel rows and a 我知道了 text that closes the dialog. The rows go
 * through a MultiTypeAdapter where CourseHeaderViewBinder is registered for CourseHeaderModel. The
 * Builder only collects the title, items and height flag and passes them to the constructor.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import header.CourseHeaderModel
import header.CourseHeaderViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A dialog of titled sections: a title over a list of header and body rows. With limitHeight the
 * list takes at most 60% of the screen's height and scrolls.
 */
class SectionDialog(context: Context, title: CharSequence, items: List<CourseHeaderModel>, limitHeight: Boolean) :
    Dialog(context) {

    init {
        val density = context.resources.displayMetrics.density
        val padding = (16 * density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        content.addView(TextView(context).apply {
            text = title
            textSize = 17f
            gravity = Gravity.CENTER
        })
        val adapter = MultiTypeAdapter(Items(items))
        adapter.register(CourseHeaderModel::class.java, CourseHeaderViewBinder())
        val list = object : RecyclerView(context) {
            override fun onMeasure(widthSpec: Int, heightSpec: Int) {
                // The parent's height spec is replaced with AT_MOST of the cap. A short list still
                // wraps its rows, and a long one stops at the cap and scrolls. For example, on a
                // 2000 px tall screen the list is at most 1200 px.
                if (limitHeight) {
                    val maxHeight = (context.resources.displayMetrics.heightPixels * 0.6f).toInt()
                    super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
                } else {
                    super.onMeasure(widthSpec, heightSpec)
                }
            }
        }
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // With WRAP_CONTENT height, the list's own onMeasure decides how tall it gets.
        content.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(TextView(context).apply {
            text = "我知道了"
            textSize = 15f
            gravity = Gravity.CENTER
            // There is no bottom padding here, because the column's own padding already lies below
            // this text.
            setPadding(padding, padding, padding, 0)
            setOnClickListener { dismiss() }
        })
        setContentView(content)
    }

    class Builder(private val context: Context, private val title: CharSequence, private val limitHeight: Boolean = false) {
        /**
         * Empty until setItems is called, so a dialog built without items shows only the title and
         * the button.
         */
        private var items: List<CourseHeaderModel> = emptyList()

        fun setItems(items: List<CourseHeaderModel>): Builder {
            this.items = items
            return this
        }

        fun build(): SectionDialog = SectionDialog(context, title, items, limitHeight)

        fun show(): SectionDialog = build().also { it.show() }
    }
}
