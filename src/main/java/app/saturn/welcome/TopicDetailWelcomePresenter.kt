/*
 * Binds a newcomer view model to a topic detail view. It writes a greeting with the user's name,
 * shortened if long, and sets two click listeners. Each listener logs an event tagged with the
 * topic id, then opens a reply whose title comes from a string resource.
 */
package app.saturn.welcome

import android.view.View
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailNewZoneUserView
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicDetailNewZoneUserViewModel
import event.EventUtils
import presenter.BasePresenter
import reply.VipChecker

/**
 * 话题详情-新人报道/提问 presenter
 */
class TopicDetailWelcomePresenter(viewNew: TopicDetailNewZoneUserView?) :
        BasePresenter<TopicDetailNewZoneUserView, TopicDetailNewZoneUserViewModel>(viewNew) {

    override fun bindData(model: TopicDetailNewZoneUserViewModel?) {
        super.bindData(model)
        // A null model stops binding after the base class has handled it, so the views keep
        // whatever they held before.
        model ?: return
        val name = model.avatarModel.user.name.run {
            // Names over 10 characters keep their first 10 plus "...", so a 12-character name
            // becomes 13 characters. A name of exactly 10 is unchanged.
            if (this.length > 10) {
                "${substring(0, 10)}..."
            } else this
        }
        view.welcomeNameView.text = "大家好,我是$name,欢迎随时来撩我~"
        view.welcomeView.setOnClickListener(TopicDetailWelcomeClickListener(model))
        view.askView.setOnClickListener(TopicDetailAskClickListener(model))
    }

    /**
     * Captures the model bound at that moment. Each bind installs new listeners that replace the
     * previous ones.
     */
    internal class TopicDetailWelcomeClickListener(private val model: TopicDetailNewZoneUserViewModel) : View.OnClickListener {
        override fun onClick(view: View) {
            EventUtils.onEvent("新人报到话题详情-点击撒花欢迎", null, null, null, model.topicData.topicId.toString())
            VipChecker.openReply("", model.topicData, CallalinConfig.getContext().getString(R.string.saturn__reply_title_welcom))
        }
    }

    internal class TopicDetailAskClickListener(private val model: TopicDetailNewZoneUserViewModel) : View.OnClickListener {
        /**
         * Differs from the welcome listener only in the logged event name and the reply title
         * resource.
         */
        override fun onClick(view: View) {
            EventUtils.onEvent("新人报到话题详情-点击提问", null, null, null, model.topicData.topicId.toString())
            VipChecker.openReply("", model.topicData, CallalinConfig.getContext().getString(R.string.saturn__reply_title_ask))
        }
    }
}
