package cn.selnotia.app.android.utils.eventbus.event

import java.io.Serializable

/** Posted when the wrong questions of this label changed (a paper with wrong answers was handed in). */
class QuestionWrongCountChangedEvent(val labelId: Long) : Serializable
