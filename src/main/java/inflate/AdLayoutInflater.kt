package inflate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates ad layouts on the main thread and hands each view to its listener there; called from
 * the main thread it inflates at once.
 */
class AdLayoutInflater(context: Context) {
    private val inflater = LayoutInflater.from(context)
    private val main = Handler(Looper.getMainLooper())

    fun inflate(resource: Int, root: ViewGroup?, listener: OnInflatedListener) {
        val task = Runnable {
            val view = inflater.inflate(resource, root, false)
            listener.onInflateFinished(view, resource, root)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            main.post(task)
        }
    }

    interface OnInflatedListener {
        fun onInflateFinished(view: View, resource: Int, root: ViewGroup?)
    }
}
