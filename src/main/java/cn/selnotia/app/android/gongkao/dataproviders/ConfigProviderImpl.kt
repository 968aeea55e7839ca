/*
 * Customises exercise and answer-page behaviour per label. Label 5001, the one
 * MineDataProviderImpl names "申论", gets its own page type, tips, practice count and hidden result
 * features. Every other label falls back to the superclass or a fixed default.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.entity.common.LabelItem
import app.route.LabelConstants.getLabelItems

class ConfigProviderImpl : ConfigProvider() {

    override fun getCurrentLabelIds(): List<LabelItem> {
        return getLabelItems()
    }

    /**
     * Only label 5001 with answer type 2 or 5 returns page type 1; for example (5001, 5) gives 1,
     * while (5001, 3) or (5000, 2) go to the superclass.
     */
    override fun answerPageType(labelId: Long, answerType: Int): Int {
        return if (labelId == 5001L && (answerType == 2 || answerType == 5)) {
            1
        } else {
            super.answerPageType(labelId, answerType)
        }
    }

    /**
     * For label 5001, answer type 2 gets no tip image and every other type gets one. The same
     * condition in answerTipsText and getAnswerTipsKey keeps the image, text and key in step.
     */
    override fun answerTipsImage(labelId: Long, answerType: Int): IntArray {
        return when {
            labelId == 5001L -> {
                if (answerType != 2) {
                    intArrayOf(R.drawable.selnotia__tips_press_select)
                } else {
                    IntArray(0)
                }
            }

            else -> {
                super.answerTipsImage(labelId, answerType)
            }
        }
    }

    override fun answerTipsText(labelId: Long, answerType: Int): Array<String> {
        return when {
            labelId == 5001L -> {
                if (answerType != 2) {
                    arrayOf("长按文字\n可划重点哦")
                } else {
                    Array(0) { "" }
                }
            }

            else -> {
                super.answerTipsText(labelId, answerType)
            }
        }
    }

    /**
     * Self-grading is turned off only for label 5001; every other label returns true.
     */
    override fun canGradeBySelf(labelId: Long): Boolean {
        return labelId != 5001L
    }

    /**
     * Label 5001 uses 1 strengthen-practice question and every other label uses 15.
     */
    override fun getStrengthenPracticeQuesCount(labelId: Long): Int {
        return if (labelId == 5001L) {
            1
        } else {
            15
        }
    }

    override fun isShenLunLikeExam(labelId: Long): Boolean {
        return labelId == 5001L
    }

    override fun getAnswerTipsKey(labelId: Long, answerType: Int): String? {
        return if (labelId == 5001L && answerType != 2) {
            "tip_practice_shenlun"
        } else {
            super.getAnswerTipsKey(labelId, answerType)
        }
    }

    override fun showCorrectRatioInResultPage(labelId: Long): Boolean {
        return labelId != 5001L
    }

    override fun canGotoRankPage(labelId: Long): Boolean {
        return labelId != 5001L
    }

    override fun showDifficultyInCategoryList(labelId: Long): Boolean {
        return labelId != 5001L
    }

}
