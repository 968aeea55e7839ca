/*
 * Inflates the settings layout, wires the back arrow and the title, and offers a sign-out row only
 * to a signed-in user. Signing out goes through AccountManager and closes the page.
 */
package cn.selnotia.app.android.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import app.common.AccountHelper
import app.common.AppUtils
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSettingActivityBinding

/**
 * The settings page of the Mine tab; a signed-in user can sign out here.
 */
class SettingActivity : SelnotiaBaseActivity() {

    object Launcher {
        fun launch(context: Context) {
            AppUtils.startActivity2(context, Intent(context, SettingActivity::class.java))
        }
    }

    companion object {
        val launcher = Launcher
    }

    private lateinit var viewBinding: SelnotiaSettingActivityBinding

    override fun getStatName(): String = "设置"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaSettingActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener { onBackPressed() }
        viewBinding.titleBar.title.text = "设置"
        // Checked once in onCreate, so a sign-in or sign-out elsewhere does not update the row
        // while the page is open.
        viewBinding.settingLogout.isVisible = AccountHelper.isLoggedIn()
        viewBinding.settingLogout.setOnClickListener {
            // Signs out first, then finishes, so the user leaves the page once the logout call
            // returns.
            AccountManager.getInstance().logout()
            finish()
        }
    }
}
