/*
 * Turns the reader's toolbar layout into callbacks: taps on close, the blank area, the two font
 * buttons and the contents button, and a released slider, each reach the listener set for them. A
 * listener that was never set receives nothing. The host feeds state in: setOutline gives the
 * contents and the title, setCurrentLocation stores the position, and refresh moves the slider to
 * that position's total progression. The font size is tracked here, starting from the saved
 * setting, and is only reported outward. The contents dialog is built anew on each tap.
 */
package cn.selnotia.app.android.ebook.epubreader

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ebook.outline.OutlineAdapter
import app.readium.convert.LinkExtensionsKt
import cn.selnotia.app.android.R
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * The reader's bar: close and title at the top; the progress slider, the table of contents and
 * the font size at the bottom. A tap between them dismisses the bar.
 */
class EpubToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    interface OnCloseListener {
        fun onClose()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    interface OnFontSizeChangedListener {
        fun onFontSizeChanged(fontSize: Int)
    }

    interface OnChapterChangedListener {
        fun onChapterChanged(locator: Locator)
    }

    interface OnProgressChangedListener {
        fun onProgressChanged(progress: Float)
    }

    /**
     * Each slot holds one listener; setting it again replaces the previous one, and events that
     * arrive while it is null are dropped.
     */
    private var closeListener: OnCloseListener? = null
    private var dismissListener: OnDismissListener? = null
    private var fontSizeListener: OnFontSizeChangedListener? = null
    private var chapterListener: OnChapterChangedListener? = null
    private var progressListener: OnProgressChangedListener? = null

    /**
     * Entries shown by the contents dialog; the second element of the chosen pair is turned into
     * the target locator.
     */
    private var outline: List<Pair<Int, Link>> = emptyList()
    /**
     * Stored by setCurrentLocation and read both by refresh and by the contents adapter.
     */
    private var currentLocation: Locator? = null

    /** Index into the reader's font sizes, 0 to 5; starts from the saved setting. */
    private var fontSize: Int = context.getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE)
        .getInt("fontSize", 1)

    private val titleView: TextView
    private val progressBar: SeekBar

    init {
        // Clears the inset Toolbar keeps at its start and end, so the inflated layout spans the
        // whole width.
        setContentInsetsAbsolute(0, 0)
        // Inflated into this view itself, so the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.selnotia__epub_toolbar, this, true)
        titleView = findViewById(R.id.tv_title)
        progressBar = findViewById(R.id.sb_progress)
        findViewById<TextView>(R.id.tv_close).setOnClickListener { closeListener?.onClose() }
        findViewById<android.view.View>(R.id.v_blank).setOnClickListener { dismissListener?.onDismiss() }
        // Steps of one; changeFontSize drops a step that leaves 0..5, so at 0 the smaller button
        // does nothing.
        findViewById<TextView>(R.id.tv_font_smaller).setOnClickListener { changeFontSize(fontSize - 1) }
        findViewById<TextView>(R.id.tv_font_larger).setOnClickListener { changeFontSize(fontSize + 1) }
        findViewById<TextView>(R.id.tv_outline).setOnClickListener { showOutline() }
        progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Reports once, when the finger lifts, as a share of max: progress 30 of max 100 gives
            // 0.3.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                progressListener?.onProgressChanged(seekBar.progress.toFloat() / seekBar.max)
            }
        })
    }

    fun setOnCloseListener(listener: OnCloseListener) {
        closeListener = listener
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        dismissListener = listener
    }

    fun setOnFontSizeChangedListener(listener: OnFontSizeChangedListener) {
        fontSizeListener = listener
    }

    fun setOnChapterChangedListener(listener: OnChapterChangedListener) {
        chapterListener = listener
    }

    fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        progressListener = listener
    }

    fun setOutline(publication: Publication, outline: List<Pair<Int, Link>>) {
        this.outline = outline
        titleView.text = publication.metadata.title
    }

    /**
     * Only stored; the slider moves when refresh is called.
     */
    fun setCurrentLocation(locator: Locator?) {
        currentLocation = locator
    }

    fun refresh() {
        // The slider stays where it is if no location is set or the location has no total
        // progression.
        currentLocation?.locations?.totalProgression?.let { setProgress(it.toFloat()) }
    }

    fun setProgress(progress: Float) {
        // NaN is skipped instead of being passed to coerceIn. Other values are clamped and
        // truncated: with a max of 100, 1.2 sets 100 and 0.456 sets 45.
        if (!progress.isNaN()) {
            progressBar.progress = (progress.coerceIn(0f, 1f) * progressBar.max).toInt()
        }
    }

    private fun changeFontSize(size: Int) {
        // Needs both a size in range and a change, so a tap at a limit (5 + 1 = 6) never reaches
        // the listener.
        if (size in 0..MAX_FONT_SIZE && size != fontSize) {
            fontSize = size
            fontSizeListener?.onFontSizeChanged(size)
        }
    }

    private fun showOutline() {
        val listView = ListView(context)
        listView.adapter = OutlineAdapter(context, outline, currentLocation = currentLocation)
        val dialog = AlertDialog.Builder(context).setTitle("目录").setView(listView).create()
        // Dismisses first, then converts the link; the tapped row's position is used directly as
        // an index into outline.
        listView.setOnItemClickListener { _, _, position, _ ->
            dialog.dismiss()
            chapterListener?.onChapterChanged(LinkExtensionsKt.toLocator(outline[position].second))
        }
        dialog.show()
    }

    companion object {
        /**
         * The highest index; with 0 as the lowest, this gives six sizes.
         */
        private const val MAX_FONT_SIZE = 5
    }
}
