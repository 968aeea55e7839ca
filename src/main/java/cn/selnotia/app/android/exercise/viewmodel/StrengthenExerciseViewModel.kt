package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle
import provider.BaseDataProvider
import viewmodel.ViewModel2

/**
 * The strengthen-exercise page: how many questions a round has, and whether VIP practice is offered.
 */
class StrengthenExerciseViewModel(application: Application) : ViewModel2(application) {

    abstract class DataProvider(args: Bundle) : BaseDataProvider(args) {
        abstract fun getInitialQuestionNumber(): Int

        abstract fun getQuestionNumberOptionList(): List<Int>

        abstract fun hasVipPractice(): Boolean
    }
}
