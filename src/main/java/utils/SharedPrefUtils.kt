package utils

import android.content.Context
import android.content.SharedPreferences
import cn.callalin.android.core.config.CallalinConfig

/**
 * Private preference files of the app, by name.
 */
object SharedPrefUtils {
    @JvmStatic
    fun getPrefs(name: String): SharedPreferences =
        CallalinConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
}
