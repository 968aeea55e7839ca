/*
 * Builds a course's learning-page link and shares it as plain text through the system chooser;
 * shareCourse calls courseLink for the link part.
 */
package app.teacher

import android.content.Intent
import android.net.Uri
import cn.selnotia.app.android.arch.ArchApp

/**
 * Shares a course as its learning page link (the course learn route) through the system share
 * sheet.
 */
object ShareUtils {
    private const val COURSE_LEARN_URL = "https://baodianjiaoyu.nav.callalin.cn/course/learn"

    @JvmStatic
    fun courseLink(courseId: Long, courseName: String?): String {
        val builder = Uri.parse(COURSE_LEARN_URL).buildUpon()
            .appendQueryParameter("courseId", courseId.toString())
        // A null or empty name adds no courseName parameter, so the link then carries only
        // courseId.
        if (!courseName.isNullOrEmpty()) {
            builder.appendQueryParameter("courseName", courseName)
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun shareCourse(courseId: Long, courseName: String?) {
        // The name and the link are joined by a space; with no name the text is the link alone.
        val text = listOfNotNull(courseName?.takeIf { it.isNotEmpty() }, courseLink(courseId, courseName)).joinToString(" ")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        // NEW_TASK lets the chooser start from a context that is not an Activity.
        val chooser = Intent.createChooser(send, "分享课程").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ArchApp.getContext().startActivity(chooser)
    }
}
