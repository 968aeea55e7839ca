/*
 * Receives the result of a correction prerogative request: a grant, a refusal, or a loaded
 * remaining count.
 */
package app.answer.ui

import cn.selnotia.app.android.model.entity.study.PrerogativeEntity

interface CorrectionCallback {
    fun onPrerogativeGranted(prerogativeEntity: PrerogativeEntity)
    fun onNotAllowed() {
    }

    fun onTimesLoaded(times: Int?)
}
