package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import locator.ServiceLocator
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

    private val questionNumber = MutableLiveData<Int>()
    var questionNumberOptions: List<Int> = emptyList()
        private set
    var hasVipPractice = false
        private set

    /** The number of questions a round will have: the provider's initial one until the user picks. */
    fun questionNumber(): LiveData<Int> = questionNumber

    fun init(labelId: Long) {
        val provider = ServiceLocator.get(DataProvider::class.java, Bundle().apply { putLong("label_id", labelId) })
        questionNumberOptions = provider.getQuestionNumberOptionList()
        hasVipPractice = provider.hasVipPractice()
        if (questionNumber.value == null) {
            questionNumber.value = provider.getInitialQuestionNumber()
        }
    }

    fun selectQuestionNumber(number: Int) {
        questionNumber.value = number
    }
}
