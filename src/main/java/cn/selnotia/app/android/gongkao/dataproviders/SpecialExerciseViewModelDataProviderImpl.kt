/*
 * Builds the practice entry grid for a label and fetches its exercise categories.
 * AppUtils.getQuestionType picks which entries appear. Each entry pairs a title and icon with an
 * answer-page URL. Sequential and random practice use getEntranceUrlByAnsType, and every other
 * entry uses getEntranceUrl with a category code.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import android.os.Bundle
import app.api.ExerciseCategoryApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.viewmodel.SpecialExerciseViewModel
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import entrance.EntranceListModel
import app.common.AppUtils

class SpecialExerciseViewModelDataProviderImpl(bundle: Bundle) :
    SpecialExerciseViewModel.DataProvider(bundle) {

    override fun getEntranceListModel(labelId: Long): EntranceListModel {
        val list = arrayListOf<CommonFunctionItem>()
        // Any nonzero question type (申论) gives the six-entry list; zero gives the eight-entry list.
        val shenlun = AppUtils.getQuestionType(labelId) != 0
        // Both branches start with the same sequential and random entries (answer types 0 and 1);
        // they differ only in the category entries that follow.
        if (!shenlun) {
            list.add(
                CommonFunctionItem(
                    "顺序练习",
                    R.drawable.selnotia__ic_sequence_practice,
                    null,
                    getEntranceUrlByAnsType(labelId, 0)
                )
            )
            list.add(
                CommonFunctionItem(
                    "随机练习",
                    R.drawable.selnotia__ic_suijilianxi,
                    null,
                    getEntranceUrlByAnsType(labelId, 1)
                )
            )
            // Category codes 0 to 5 in this branch run in display order: error-prone, undone,
            // done, single choice, multiple choice, indefinite.
            list.add(
                CommonFunctionItem(
                    "易错题",
                    R.drawable.selnotia__ic_yicuoti,
                    null,
                    getEntranceUrl(labelId, 0)
                )
            )
            list.add(
                CommonFunctionItem(
                    "未做题",
                    R.drawable.selnotia__ic_weizuoti,
                    null,
                    getEntranceUrl(labelId, 1)
                )
            )
            list.add(
                CommonFunctionItem(
                    "已做题",
                    R.drawable.selnotia__ic_yizuoti,
                    null,
                    getEntranceUrl(labelId, 2)
                )
            )
            list.add(
                CommonFunctionItem(
                    "单选题",
                    R.drawable.selnotia__ic_danxuanti,
                    null,
                    getEntranceUrl(labelId, 3)
                )
            )
            list.add(
                CommonFunctionItem(
                    "多选题",
                    R.drawable.selnotia__ic_duoxuanti,
                    null,
                    getEntranceUrl(labelId, 4)
                )
            )
            list.add(
                CommonFunctionItem(
                    "不定项",
                    R.drawable.selnotia__ic_budingxiang,
                    null,
                    getEntranceUrl(labelId, 5)
                )
            )

        } else {
            list.add(
                CommonFunctionItem(
                    "顺序练习",
                    R.drawable.selnotia__ic_sequence_practice,
                    null,
                    getEntranceUrlByAnsType(labelId, 0)
                )
            )

            list.add(
                CommonFunctionItem(
                    "随机练习",
                    R.drawable.selnotia__ic_suijilianxi,
                    null,
                    getEntranceUrlByAnsType(labelId, 1)
                )
            )

            // Codes 7 and 8 appear only in this branch; codes 1 and 2 (undone, done) are shared
            // with the other branch.
            list.add(
                CommonFunctionItem(
                    "困难题",
                    R.drawable.selnotia__ic_kunnanti,
                    null,
                    getEntranceUrl(labelId, 7)
                )
            )

            list.add(
                CommonFunctionItem(
                    "简单题",
                    R.drawable.selnotia__ic_jiandanti,
                    null,
                    getEntranceUrl(labelId, 8)
                )
            )

            list.add(
                CommonFunctionItem(
                    "未做题",
                    R.drawable.selnotia__ic_weizuoti,
                    null,
                    getEntranceUrl(labelId, 1)
                )
            )

            list.add(
                CommonFunctionItem(
                    "已做题",
                    R.drawable.selnotia__ic_yizuoti,
                    null,
                    getEntranceUrl(labelId, 2)
                )
            )
        }
        // The list order here is the order in which the entries appear.
        return EntranceListModel(list)
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getExerciseCategoryList(labelId: Long): CommonPageData<ExerciseCategoryData> {
        // Categories are fetched fresh on each call; API, HTTP and internal exceptions propagate.
        return ExerciseCategoryApi().getExerciseCategories(labelId)
    }

    private fun getEntranceUrl(labelId: Long, questionCategory: Int): String {
        // Category entries always use answer type 7 and pass the category code as relatedId; for
        // example, label 5000 with code 3 gives the query labelId=5000&answerType=7&relatedId=3.
        return "https://quiz.nav.example/answer?labelId=${labelId}&answerType=7&relatedId=${questionCategory}"
    }

    private fun getEntranceUrlByAnsType(labelId: Long, answerType: Int): String {
        // Puts the given answer type directly in the query; here it is only called with 0 or 1.
        return "https://quiz.nav.example/answer?labelId=${labelId}&answerType=${answerType}"
    }

}
