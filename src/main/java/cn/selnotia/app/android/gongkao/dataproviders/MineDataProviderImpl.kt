/*
 * Supplies the Mine page with two fixed labels and builds a summary card per label. The numbers
 * come from one count API call, and the label's groupType picks which fields fill the card.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import android.os.Bundle
import api.UserCountApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.gongkao.model.AllExerciseCount
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.main.provider.MineDataProvider
import cn.selnotia.app.android.model.entity.common.LabelItem
import app.common.AppUtils

class MineDataProviderImpl(args: Bundle) : MineDataProvider(args) {
    override fun getLabelList(): List<LabelItem> {
        // Always returns the same two labels in this order: groupType 0 with id 5000, then
        // groupType 1 with id 5001.
        return listOfNotNull(
            LabelItem().apply {
                groupType = 0
                labelId = 5000
                name = "行测"
                showName = "行测"
            },
            LabelItem().apply {
                groupType = 1
                labelId = 5001
                name = "申论"
                showName = "申论"
            }
        )
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getExerciseInfo(label: LabelItem): UserExerciseModel {
        // Fetches all counts on every call, whatever the label; API, HTTP and internal exceptions
        // propagate unchanged.
        val apiModel = UserCountApi().getAllExerciseCount()
        return createModel(label, apiModel)
    }

    private fun createModel(model: LabelItem, apiModel: AllExerciseCount): UserExerciseModel {
        // groupType 1 selects the special layout; 0 and any other value fall to the normal layout.
        return when (model.groupType) {
            1 -> {
                return createSpecialModel(model, apiModel)
            }

            else -> {
                return createNormalModel(model, apiModel)
            }
        }
    }

    private fun createNormalModel(model: LabelItem, apiModel: AllExerciseCount): UserExerciseModel {
        return UserExerciseModel().apply {
            this.doneCount = apiModel.xingceQuestionDoneCount.toString()
            // A negative ratio means no data and shows "--". Otherwise the ratio is scaled and
            // truncated, so 0.856 gives 85.6, then 85, then "85%".
            this.bottomText1 =
                if (apiModel.xingceCorrectRatio >= 0) "${(apiModel.xingceCorrectRatio * 100).toInt()}%" else "--"
            this.examCount = apiModel.xingceExamCount.toString()
            // A negative score shows "--分"; otherwise AppUtils.formatFloat formats it and "分" is
            // appended.
            this.bottomText2 =
                if (apiModel.xingceExamScore >= 0) "${AppUtils.formatFloat(apiModel.xingceExamScore)}分" else "--分"
            this.bottomTitle1 = "正确率"
            this.bottomTitle2 = "最新成绩"
            this.labelId = model.labelId
            this.title = model.showName
        }
    }

    private fun createSpecialModel(model: LabelItem, apiModel: AllExerciseCount): UserExerciseModel {
        return UserExerciseModel().apply {
            this.doneCount = apiModel.shenlunQuestionDoneCount.toString()
            // The special card shows raw integer counts (undone questions, exams in the last week)
            // with no placeholder for negative values.
            this.bottomText1 = apiModel.shenlunQuestionUndoneCount.toString()
            this.examCount = apiModel.shenlunExamCount.toString()
            this.bottomText2 = apiModel.shenlunExamCountInLastWeek.toString()
            this.bottomTitle1 = "剩余未做"
            this.bottomTitle2 = "近7日完成"
            this.title = model.showName
            this.labelId = model.labelId
        }
    }
}
