/*
 * Serializable event object that holds only the code of a question.
 */
package cn.selnotia.app.android.utils.eventbus.event

import java.io.Serializable

class ShenLunShareEvent(val questionCode: String) : Serializable
