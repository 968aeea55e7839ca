/*
 * Shows a one-time tips dialog when its owner is created. It works only when the owner is an
 * AnswerActivity. The config provider supplies a tips key, texts and images for the view model's
 * label and answer type. A preference flag per key records that the tips were used.
 */
package cn.selnotia.app.android.answer.logic

import android.graphics.Color
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import app.common.PreferenceStore
import locator.ServiceLocator
import app.tips.TipsDialog

class UserTipLogic : DefaultLifecycleObserver {

    // Shows the answer tips dialog only once per tips key.
    override fun onCreate(owner: LifecycleOwner) {
        val activity = owner as? AnswerActivity ?: return
        val viewModel = activity.answerViewModel()
        val config = ServiceLocator.get(ConfigProvider::class.java)
        val tipsKey = config.getAnswerTipsKey(viewModel.labelId, viewModel.answerType)
        if (tipsKey.isNullOrEmpty()) {
            return
        }
        // The flag defaults to true, so a key that has never been stored counts as unseen.
        if (!PreferenceStore.getBoolean("pref_tips", tipsKey, true)) {
            return
        }
        // The flag is written before the text and image lists are checked, so the key counts as
        // used even when the lists make the method return without a dialog.
        PreferenceStore.putBoolean("pref_tips", tipsKey, false)
        val words = config.answerTipsText(viewModel.labelId, viewModel.answerType)
        val images = config.answerTipsImage(viewModel.labelId, viewModel.answerType)
        // Each text needs an image at the same index, so unequal list sizes, or no texts at all,
        // show nothing.
        if (words.size != images.size || words.isEmpty()) {
            return
        }
        TipsDialog(
            activity,
            words,
            images,
            if (words.size > 1) "开始答题" else null,
            Color.parseColor("#F1F6FD"),
        ).show()
    }
}
