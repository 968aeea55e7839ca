/*
 * Builds the answer page's bottom bar from label_id and answer_type. The left side gets exactly
 * one main button chosen by answer type, then an optional draft button for question type 0 and a
 * remove button for answer type 3. The right side gets count binders chosen by answer type and
 * question type, and always ends with the progress item.
 */
package cn.selnotia.app.android.gongkao.dataproviders.answer

import android.os.Bundle
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator
import answer.AnswerProgressBinder
import answer.AnswerCountBinder
import answer.AnswerCountBinder2
import answer.BottomBarItem
import answer.BlankCountBinder
import answer.ClearButtonBinder
import answer.DraftButtonBinder
import answer.FavoriteButtonBinder
import answer.HandInItemHolder
import answer.MarkButtonBinder
import answer.RemoveButtonBinder
import answer.RightCountBinder
import answer.WrongCountBinder
import app.common.AppUtils

class BottomBarItemCreatorImpl(args: Bundle) : BottomBarItemCreator(args) {

    private val labelId = args.getLong("label_id")
    private val questionType = AppUtils.getQuestionType(labelId)
    private val answerType = args.getInt("answer_type", 0)

    /**
     * For example, answerType 3 with questionType 0 gives Favorite, Draft, Remove, and answerType
     * 6 with questionType 1 gives only Clear.
     */
    override fun createLeftItems(): List<BottomBarItem> {
        val result = arrayListOf<BottomBarItem>()
        when (answerType) {
            6 -> result.add(ClearButtonBinder())
            2 -> result.add(MarkButtonBinder())
            else -> result.add(FavoriteButtonBinder())
        }
        if (questionType == 0) {
            result.add(DraftButtonBinder())
        }
        if (answerType == 3) {
            result.add(RemoveButtonBinder())
        }
        return result
    }

    /**
     * answerType 2 is checked before the question type, so it gets only HandIn plus progress. A
     * question type other than 0 or 1 outside type 2 gets only the progress item.
     */
    override fun createRightItems(): List<BottomBarItem> {
        val result = arrayListOf<BottomBarItem>()
        if (answerType == 2) {
            result.add(HandInItemHolder())
        } else if (questionType == 0) {
            result.add(AnswerCountBinder())
            result.add(AnswerCountBinder2())
        } else if (questionType == 1) {
            // In this branch, answerType 4 gets the wrong and right counts but not the blank
            // count.
            if (answerType != 4) {
                result.add(BlankCountBinder())
            }
            result.add(WrongCountBinder())
            result.add(RightCountBinder())
        }
        result.add(AnswerProgressBinder())
        return result
    }
}
