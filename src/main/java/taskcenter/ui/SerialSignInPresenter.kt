/*
 * Runs the serial sign-in block: a paged calendar fed from the model's monthly data and the
 * separately set sign-in info, plus a sign-in button that calls the sign-in API. signInInfo,
 * currentPage and lastClickTime persist across calls. As a result, setSignInInfo may be called
 * before or after onModelChanged, and the calendar still gets the latest info. A successful
 * sign-in notifies the listener and switches the button to its signed-in state. It then shows a
 * SignInDialog unless SignInDialogFilterManager filters it.
 */
package taskcenter.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.callalin.android.jifen.lib.R
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel
import cn.callalin.android.jifen.lib.signin.mvp.model.SerialSignInViewModel
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SerialSignInView
import signincalendar.SignInCalendarAdapter
import manager.SignInDialogFilterManager
import util.StringUtils
import util.ToastUtils
import signinevent.SignInEventListener
import signindialog.SignInDialog
import signinapi.JifenSignInApi
import presenter.BasePresenter
import api.ApiCallback
import api.ApiExecutor

class SerialSignInPresenter(
    view: SerialSignInView,
    private val signInEventListener: SignInEventListener,
) : BasePresenter<SerialSignInView, SerialSignInViewModel>(view) {


    private var signInInfo: MySignInInfoViewModel? = null
    /**
     * Zero also means no page has been chosen yet, so onModelChanged jumps to today's page. A user
     * who scrolled to page 0 is therefore moved to today's page on the next model change.
     */
    private var currentPage = 0
    /**
     * Wall-clock time of the last accepted tap, used by the one-second tap filter.
     */
    private var lastClickTime: Long = 0

    /**
     * One adapter instance is reused for every model; only its data, sign-in info and listener are
     * replaced.
     */
    private val calendarAdapter = SignInCalendarAdapter()

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            currentPage = position
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    fun setSignInInfo(info: MySignInInfoViewModel?) {
        signInInfo = info
        calendarAdapter.setSignInInfo(signInInfo)
    }

    override fun onModelChanged(model: SerialSignInViewModel?) {
        if (model == null) {
            return
        }
        view.signInCalendar.visibility = View.VISIBLE
        calendarAdapter.setData(model.monthlySignInInfo)
        calendarAdapter.setSignInInfo(signInInfo)
        calendarAdapter.setSignInListener(signInEventListener)
        view.signInCalendar.adapter = calendarAdapter
        // Removing the listener before adding it keeps repeated model changes from registering it
        // more than once.
        view.signInCalendar.removeOnPageChangeListener(pageChangeListener)
        view.signInCalendar.addOnPageChangeListener(pageChangeListener)
        if (currentPage == 0) {
            currentPage = calendarAdapter.findTodayPosition()
        }
        view.signInCalendar.setCurrentItem(currentPage)
    }


    fun updateSignInButton(isSignIn: Boolean) {
        // The button is enabled only while the user is not signed in, and its click handler is set
        // again on each call.
        view.signInButton.isEnabled = !isSignIn
        view.signInButton.text = if (isSignIn) "已签到" else "有奖签到"
        view.signInButton.setOnClickListener {
            // Ignore taps within one second of the previous one
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return@setOnClickListener
            }
            // Only accepted taps update this time. With taps at 0, 600 and 1100 ms, the 600 ms tap
            // is dropped and the 1100 ms tap passes, since 1100 - 0 is not below 1000.
            lastClickTime = System.currentTimeMillis()
            if (view.signInButton.isEnabled) {
                requestSignIn()
            }
        }
    }


    private fun requestSignIn() {
        ApiExecutor.execute(object : ApiCallback<Void?, SignInData>(null) {
            override fun request(): SignInData {
                val api = JifenSignInApi()
                return api.doSignIn()
            }

            override fun onApiFailure(e: Exception?) {
                ToastUtils.show(StringUtils.getString(R.string.jifen__sign_in_failed))
            }

            override fun onApiFinished() {
                view.progressDialog.dismiss()
            }

            // The progress dialog shown here is paired with the dismiss in onApiFinished.
            override fun onApiStarted() {
                view.progressDialog.setMessage(StringUtils.getString(R.string.jifen__sign_in_pending))
                view.progressDialog.show()
            }

            override fun onApiSuccess(data: SignInData) {

                signInEventListener.onSignInSuccess()
                updateSignInButton(true)

                // The listener call and the button update run before the filter check, so
                // filtering suppresses only the dialog.
                if (SignInDialogFilterManager.getInstance().isFiltered) {
                    return
                }
                SignInDialog(view.context, data, true).show()
            }
        })
    }

}
