/*
 * Drives one sign-in bonus row from a SignInData model. The status decides whether the bonus can
 * be claimed, and a claim calls the bonus API with the model's serial-day count. On success the
 * optional listener is told first, and then a SignInDialog shows the returned data.
 */
package taskcenter.ui

import cn.callalin.android.jifen.lib.R
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.BonusItemView
import manager.LoginManager
import util.StringUtils
import util.ToastUtils
import signinevent.SignInEventListener
import signindialog.SignInDialog
import signinapi.JifenSignInApi
import presenter.BasePresenter
import api.ApiCallback
import api.ApiExecutor

class BonusItemPresenter(view: BonusItemView, private val bonusListener: SignInEventListener?) : BasePresenter<BonusItemView, SignInData>(view) {
    override fun onModelChanged(model: SignInData?) {
        if (model == null) {
            return
        }
        // For status values other than 1, 2 and 3, only the bonus text is updated.
        view.bonus.setText("+" + model.score)
        if (model.status == 1) {
            view.desc.setText("点击领取")
            view.bonus.setEnabled(true)
            // Only status 1 sets a listener, and the status 2 and 3 branches do not clear a
            // listener left by an earlier bind. The isEnabled check below is what keeps such a
            // listener inert once the bonus is disabled.
            view.setOnClickListener {
                if (!view.bonus.isEnabled) {
                    return@setOnClickListener
                }
                // A logged-out user is sent to login and must tap again, because no request is
                // queued.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().login()
                    return@setOnClickListener
                }
                requestBonus(model.serialDays)
            }
        } else if (model.status == 3) {
            view.desc.text = "已领取" + model.serialDays + "天奖励"
            view.bonus.setEnabled(false)
        } else if (model.status == 2) {
            view.desc.text = "连续签到" + model.serialDays + " 天"
            view.bonus.setEnabled(false)
        }
    }

    private fun requestBonus(serialDays: Int) {
        // Failure only shows a toast and the row is not refreshed here, so any change of status
        // depends on bonusListener or a new model.
        ApiExecutor.execute(object : ApiCallback<Void?, SignInData>(null) {
            override fun request(): SignInData {
                val api = JifenSignInApi()
                return api.receiveSignInBonus(serialDays)
            }

            override fun onApiFailure(e: Exception?) {
                ToastUtils.show(StringUtils.getString(R.string.jifen__receive_bonus_failed))
            }

            override fun onApiSuccess(data: SignInData) {
                if (bonusListener != null) {
                    bonusListener.onBonusReceived()
                }
                SignInDialog(view.context, data, false).show()
            }
        })
    }
}
