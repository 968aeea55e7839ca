/*
 * Sets strengthen-practice question counts from the label's question type, which is read once when
 * the object is built. Type 0 starts at 15 and offers 10, 15, 20 or 30; any other type starts at 1
 * and offers 1 to 4. VIP practice is always reported as available.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import android.os.Bundle
import cn.selnotia.app.android.exercise.viewmodel.StrengthenExerciseViewModel
import app.common.AppUtils

class StrengthenExerciseDataProviderImpl(args: Bundle) : StrengthenExerciseViewModel.DataProvider(args) {
    val labelId = args.getLong("label_id")
    val questionType = AppUtils.getQuestionType(labelId)
    override fun getInitialQuestionNumber(): Int {
        return if (questionType == 0) 15 else 1
    }

    override fun getQuestionNumberOptionList(): List<Int> {
        return if (questionType == 0) listOf(10, 15, 20, 30) else listOf(1, 2, 3, 4)
    }

    override fun hasVipPractice(): Boolean = true
}
