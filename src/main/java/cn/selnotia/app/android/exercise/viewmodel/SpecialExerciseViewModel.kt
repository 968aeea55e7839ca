package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import entrance.EntranceListModel
import provider.BaseDataProvider
import viewmodel.ViewModel2

/**
 * The special-exercise page: its entrances and the question categories of a label.
 */
class SpecialExerciseViewModel(application: Application) : ViewModel2(application) {

    abstract class DataProvider(args: Bundle) : BaseDataProvider(args) {
        abstract fun getEntranceListModel(labelId: Long): EntranceListModel

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun getExerciseCategoryList(labelId: Long): CommonPageData<ExerciseCategoryData>
    }
}
