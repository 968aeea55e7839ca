package prerogative

import android.content.Context
import api.PrerogativeApi
import app.common.AccountHelper
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.R
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.study.PayActivity
import util.ToastUtils

/**
 * Checks the signed-in user's right (prerogative) to something sold, of a type and a related id,
 * before the caller opens it. Granted: the listener gets the entity. Signed out: the cancel
 * listener is told, or else the sign-in screen opens and the check runs again after sign-in.
 * Not granted: the error listener gets the entity, or else the pay page of its goods opens.
 */
object PrerogativeLoader {

    @JvmStatic
    @JvmOverloads
    fun load(
        context: Context,
        type: Int,
        relatedId: Long,
        listener: PrerogativeListener,
        cancelListener: PrerogativeCancelListener? = null,
        errorListener: PrerogativeErrorListener? = null
    ) {
        if (!AccountHelper.isLoggedIn()) {
            if (cancelListener != null) {
                cancelListener.onCancel(type, relatedId)
            } else {
                AccountHelper.requireLoginQuiet("权限校验", object : AccountHelper.AccountCallback() {
                    override fun onLoginSuccess(authUser: AuthUser) {
                        load(context, type, relatedId, listener, null, errorListener)
                    }
                })
            }
            return
        }
        ThreadPool.execute(Runnable {
            val result = runCatching { PrerogativeApi().getPrerogative(relatedId, type) }
            ToastUtils.runOnUiThread(Runnable {
                val entity = result.getOrNull()
                when {
                    entity == null -> ToastUtils.showToast(R.string.selnotia__net_error)
                    entity.isGranted -> listener.onPrerogative(entity)
                    errorListener != null -> errorListener.onError(type, relatedId, entity)
                    else -> PayActivity.start(context, entity.goodsId)
                }
            })
        })
    }
}

/** Told when the user has the prerogative. */
interface PrerogativeListener {
    fun onPrerogative(entity: PrerogativeEntity)
}

/** Told when no check ran because nobody is signed in. */
interface PrerogativeCancelListener {
    fun onCancel(productType: Int, labelId: Long)
}

/** Told when the user lacks the prerogative; the entity names the goods that grant it. */
interface PrerogativeErrorListener {
    fun onError(productType: Int, labelId: Long, entity: PrerogativeEntity)
}
