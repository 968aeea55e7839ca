package cn.selnotia.app.android.utils.eventbus.event

import java.io.Serializable

/** Posted when the wrong questions of this label changed, so the practice tab can show its red dot. */
class QuestionWrongCountChangedEvent(val labelId: Long) : Serializable
