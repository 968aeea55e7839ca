/*
 * Binds a newcomer view model to a topic list item view through TopicListNewZonePresenterBase. It
 * fills the greeting with the user's name, cutting it when long, and attaches two click listeners.
 * Each listener sends a tracking event carrying the topic id, then opens a reply titled from a
 * string resource.
 */
package app.saturn.welcome

import android.view.View
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListNewZoneUserViewModel
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListNewZoneUserView
import event.EventUtils
import reply.VipChecker

/**
 * 话题列表-新人报合/提问 presenter
 */
class TopicListWelcomePresenter(viewNew: TopicListNewZoneUserView?) :
        TopicListNewZonePresenterBase<TopicListNewZoneUserView, TopicListNewZoneUserViewModel>(viewNew) {

    override fun bindData(model: TopicListNewZoneUserViewModel?) {
        super.bindData(model)
        // Stops after the base class binds a null model, leaving the greeting text and click
        // listeners unchanged.
        model ?: return
        val name = model.avatarModel.user.name.run {
            // Cut to 10 characters followed by "..." only when longer than 10. An 11-character
            // name therefore shows 13 characters.
            if (this.length > 10) {
                "${substring(0, 10)}..."
            } else this
        }
        view.welcomeNameView.text = "大家好,我是$name,欢迎随时来撩我~"
        view.welcomeView.setOnClickListener(TopicListWelcomeClickListener(model))
        view.askView.setOnClickListener(TopicListAskClickListener(model))
    }

    /**
     * Holds the model from this bind. Rebinding a recycled view sets fresh listeners for the new
     * topic.
     */
    internal class TopicListWelcomeClickListener(private val model: TopicListNewZoneUserViewModel) : View.OnClickListener {
        override fun onClick(view: View) {
            EventUtils.onEvent("新人报到话题列表-点击撒花欢迎", null, null, null, model.topicData.topicId.toString())
            VipChecker.openReply("", model.topicData, CallalinConfig.getContext().getString(R.string.saturn__reply_title_welcom))
        }
    }

    internal class TopicListAskClickListener(private val model: TopicListNewZoneUserViewModel) : View.OnClickListener {
        /**
         * Same flow as the welcome listener, with a different event name and reply title.
         */
        override fun onClick(view: View) {
            EventUtils.onEvent("新人报到话题列表-点击提问", null, null, null, model.topicData.topicId.toString())
            VipChecker.openReply("", model.topicData, CallalinConfig.getContext().getString(R.string.saturn__reply_title_ask))
        }
    }
}
