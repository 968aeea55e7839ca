/*
 * Binds one club row: logo, name, member and topic counts, and a join button whose text and
 * selected state follow the joined flag. Tapping the row hands a PublishTopicTag to onTagClick, or
 * opens TagDetailActivity when no callback is given. When joinVisible is true, tapping join on an
 * unjoined club calls JoinSyleRiaApi through CallalinConfig.execute. On success it shows a toast
 * and sends a JoinSyleRiaEvent.
 */
package syleria.list

import ag0.c_2
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.api.data.topic.PublishTopicTag
import cn.callalin.android.saturn.core.event.JoinSyleRiaEvent
import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams
import cn.callalin.android.saturn.owners.syleria.list.item.SyleRiaItemModel
import cn.callalin.android.saturn.owners.syleria.list.item.SyleRiaItemView
import clubapi.JoinSyleRiaApi
import image.ImageLoader
import presenter.BasePresenter
import util.ToastUtils

class SyleRiaItemPresenter(
        view: SyleRiaItemView,
        private val joinVisible: Boolean,
        private val onTagClick: ((PublishTopicTag) -> Unit)?)
    : BasePresenter<SyleRiaItemView, SyleRiaItemModel>(view) {

    @SuppressLint("SetTextI18n")
    override fun bind(model: SyleRiaItemModel) {
        val syleRia = model.getSyleRia()
        ImageLoader.load(
                view.getView().findViewById<ImageView>(R.id.logoIv),
                syleRia.logo, 0, 0, null)
        view.getView().findViewById<TextView>(R.id.titleTv).text = model.getSyleRia().labelName
        view.getView().findViewById<TextView>(R.id.memberTv).text = "成员:" + syleRia.memberCount
        view.getView().findViewById<TextView>(R.id.topicTv).text = "话题:" + syleRia.topicCount

        val joinTv = view.getView().findViewById<TextView>(R.id.joinTv)

        // The selected state is set only for clubs not yet joined.
        joinTv.isSelected = !syleRia.joined
        if (syleRia.joined) {
            joinTv.text = "已加入"
        } else {
            joinTv.text = "加入"
        }

        view.getView().setOnClickListener {
            // A supplied callback replaces navigation entirely; the detail screen opens only when
            // onTagClick is null.
            onTagClick?.let { callback ->
                callback(PublishTopicTag(syleRia.tagType, syleRia.tagName, syleRia.tagId))
            } ?: run {
                val params = TagDetailParams()
                params.tagId = syleRia.tagId
                params.type = 11
                params.name = syleRia.tagName
                TagDetailActivity.launch(view.getView().context, params)
            }
        }

        if (joinVisible) {
            joinTv.visibility = View.VISIBLE
            joinTv.setOnClickListener {
                // Reads joined from the model at click time rather than from the syleRia captured
                // at bind, and does nothing for clubs already joined.
                val joined = model.getSyleRia().joined
                if (joined) {
                    return@setOnClickListener
                }
                // Blocks repeat taps during the request; the finally block restores clickability
                // whether join returns true, returns false or throws.
                view.getView().findViewById<TextView>(R.id.joinTv).isClickable = false

                CallalinConfig.execute({
                    try {
                        if (JoinSyleRiaApi().join(model.getSyleRia().tagId, model.getSyleRia().tagName)) {
                            ToastUtils.show("加入车友会成功")
                            // joined is false at this point, so the event always carries true.
                            c_2.e().c(JoinSyleRiaEvent(!joined, model.syleRia.tagId, model.syleRia.tagName))
                        }
                    } catch (e: Exception) {
                        ToastUtils.show(e.message)
                    } finally {
                        ToastUtils.post {
                            view?.getView()?.findViewById<TextView>(R.id.joinTv)?.let {
                                it.isClickable = true
                            }
                        }
                    }
                })
            }
        } else {
            // Also removes any click listener an earlier bind left on this view.
            joinTv.visibility = View.GONE
            joinTv.setOnClickListener(null)
        }
    }
}
