package header

/**
 * A section title row of a course channel; the correction dialogs and the score analysis use it
 * as a header or body row with paddings, a style and a tag colour.
 */
class CourseHeaderModel(
    val textColor: Int,
    val titleSize: Float,
    val textValue: CharSequence,
    val leftMargin: Int,
    val topMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int,
    val maxLines: Int
) {
    var paddingStart = 0
    var paddingTop = 0
    var paddingBottom = 0

    /** A [android.graphics.Typeface] style: 1 is bold, as course section titles are. */
    var titleTextStyle = 1

    /** The colour of the mark before the text; 0 for none. */
    var tagColor = 0

    /** A body row (selectable text) rather than a header. */
    var isBody = false

    constructor(
        titleTextColor: Int,
        titleTextSize: Float,
        title: CharSequence,
        paddingStart: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
        titleTextStyle: Int = 0,
        maxLines: Int = Int.MAX_VALUE,
        tagColor: Int = 0,
        isBody: Boolean = false
    ) : this(titleTextColor, titleTextSize, title, 0, 0, 0, 0, maxLines) {
        this.paddingStart = paddingStart
        this.paddingTop = paddingTop
        this.paddingBottom = paddingBottom
        this.titleTextStyle = titleTextStyle
        this.tagColor = tagColor
        this.isBody = isBody
    }
}
