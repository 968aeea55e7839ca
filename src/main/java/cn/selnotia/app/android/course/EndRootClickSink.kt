/*
 * Empty listener; setting it makes a view absorb taps.
 */
package cn.selnotia.app.android.course

import android.view.View

object EndRootClickSink : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
