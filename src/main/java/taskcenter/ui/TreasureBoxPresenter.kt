/*
 * Controls the treasure-box area: coin and money labels that lead to the income page, and a box
 * that is either counting down or open for claiming. onModelChanged does nothing, so all state
 * comes from calls to showCoinsCount, showMoneyCount and updateTreasureBoxState. When the
 * chronometer finishes, the listener set in init switches the box to claimable. A claim calls
 * OpenTreasureBoxApi and hands a non-null result to the CoinsEventListener.
 */
package taskcenter.ui

import android.app.Activity
import android.view.View
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.jifen.lib.taskcenter.mvp.model.OpenTreasureBoxModel
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.OpenTreasureBoxView
import cn.callalin.android.ui.framework.mvp.BaseModel
import treasure.OpenTreasureBoxApi
import taskevent.CoinsEventListener
import taskevent.OnTimeCompleteListener
import presenter.BasePresenter
import api.ApiCallback
import api.ApiExecutor
import utils.PageNavigator
import util.ToastUtils

class TreasureBoxPresenter(
    view: OpenTreasureBoxView,
    private val getCoinsEventListener: CoinsEventListener,
    private val source: String?,
) : BasePresenter<OpenTreasureBoxView, BaseModel>(view) {

    override fun onModelChanged(model: BaseModel?) {

    }

    init {
        view.chronometer.setOnTimeCompleteListener(object : OnTimeCompleteListener {
            override fun onTimeComplete() {
                // The -1 falls into the non-positive branch, so a finished countdown shows the
                // open button and enables the box.
                updateTreasureBoxState(-1)
            }
        })
    }

    fun showCoinsCount(coins: Int) {
        view.coinsCount.text = "金币: " + coins
        view.coinsCount.setOnClickListener {
            // When source is "myIncomming", the current activity is finished instead of the income
            // page being opened.
            if ("myIncomming" == source) {
                CallalinConfig.getCurrentActivity().finish()
            } else {
                PageNavigator.openPage(view.context, "http://saturn.nav.example/user/my_income?fromWhere=taskCenter")
            }
        }
    }

    fun showMoneyCount(money: Double) {
        // %.2f rounds to two decimals, so 3.456 is shown as 3.46.
        view.moneyCount.setText(String.format("零钱: %.2f", money))
        view.moneyCount.setOnClickListener {
            if ("myIncomming" == source) {
                CallalinConfig.getCurrentActivity().finish()
            } else {
                PageNavigator.openPage(view.context, "http://saturn.nav.example/user/my_income?tabIndex=1&fromWhere=taskCenter")
            }
        }
    }

    fun updateTreasureBoxState(millisToCompletion: Long) {
        // A positive remaining time disables the box and shows the countdown in place of the open
        // button. Zero or less shows the button and enables the box.
        if (millisToCompletion > 0) {
            view.chronometer.setVisibility(View.VISIBLE)
            view.openTreasureBox.setVisibility(View.INVISIBLE)
            view.treasureBox.setEnabled(false)
            view.chronometer.startCountDown(millisToCompletion)
        } else {
            view.chronometer.setVisibility(View.INVISIBLE)
            view.openTreasureBox.setVisibility(View.VISIBLE)
            view.treasureBox.setEnabled(true)
            // Each tap on the open button starts a new request. The button stays visible until
            // updateTreasureBoxState is called with a positive value.
            view.openTreasureBox.setOnClickListener {
                ApiExecutor.execute(object : ApiCallback<Activity, OpenTreasureBoxModel>(null) {
                    override fun request(): OpenTreasureBoxModel {
                        val api = OpenTreasureBoxApi()
                        return api.openBox()
                    }

                    override fun onApiSuccess(model: OpenTreasureBoxModel?) {
                        // A null result skips the coins listener entirely.
                        if (model == null) {
                            return
                        }
                        ToastUtils.runOnUi {
                            getCoinsEventListener.onCoinsReceived(model)
                        }
                    }

                    override fun onApiFailure(e: Exception?) {

                    }

                    override fun onApiFinished() {

                    }
                })
            }
        }
    }
}
