package app.course.binder

/**
 * The 更多 row under a channel section: opens the section's full subject list.
 */
class MoreItem(val sectionId: Long, val name: String, val paddingTop: Int, val paddingBottom: Int)
