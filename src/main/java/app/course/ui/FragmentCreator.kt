package app.course.ui

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Creates a fragment of the given class with the given arguments.
 */
object FragmentCreator {
    @JvmStatic
    fun <T : Fragment> create(clazz: Class<T>, args: Bundle?): T {
        val fragment = clazz.getDeclaredConstructor().newInstance()
        fragment.arguments = args
        return fragment
    }
}
