package cn.selnotia.app.android.utils.eventbus.event

import java.io.Serializable

/** Posted when a mock exam of this label starts or is handed in, so paper lists and summaries reload. */
class ExamSubmitChangedEvent(val labelId: Long) : Serializable
