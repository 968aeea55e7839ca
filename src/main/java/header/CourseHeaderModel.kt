package header

/**
 * A section title row of a course channel.
 */
class CourseHeaderModel(
    val textColor: Int,
    val titleSize: Float,
    val textValue: String,
    val leftMargin: Int,
    val topMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int,
    val maxLines: Int
)
