package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle
import cn.selnotia.app.android.model.entity.answer.BasePaper
import provider.BaseDataProvider
import viewmodel.ViewModel2

/**
 * The mock-exam waiting page. Its paper comes from the product's DataProvider.
 */
class SimulateExamViewModel(application: Application) : ViewModel2(application) {

    abstract class DataProvider(args: Bundle) : BaseDataProvider(args) {
        /**
         * The paper of the mock exam and the source (a PaperLoader or a PaperSource) that gave it.
         */
        abstract fun getDataAndCorrespondingDataSource(paperId: Long): Pair<BasePaper?, Any?>
    }
}
