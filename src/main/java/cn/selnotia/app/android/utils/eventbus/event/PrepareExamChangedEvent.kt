package cn.selnotia.app.android.utils.eventbus.event

import java.io.Serializable

/** Posted when the synced prepare-exam label list differs from the stored one. */
class PrepareExamChangedEvent : Serializable
