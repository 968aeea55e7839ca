package cn.selnotia.app.android.common.viewbinder

/** A line of tips text closing a list. */
class TipsItem(val text: String)
