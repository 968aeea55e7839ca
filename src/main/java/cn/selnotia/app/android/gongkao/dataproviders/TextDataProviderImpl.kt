/*
 * Supplies labels for answer pages. The share name combines the answer type's name with the
 * label's name, and label 5001 gets its own sort-by-time text while other labels use the
 * superclass.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import answer.getAnswerTypeName
import cn.selnotia.app.android.model.dataprovider.TextDataProvider
import app.common.AppUtils

class TextDataProviderImpl : TextDataProvider() {

    override fun exerciseResultShareExamName(answerType: Int, labelId: Long): String {
        // For example, an answer type whose name is A and a label named B give "练习类型：A(B)".
        return "练习类型：${getAnswerTypeName(answerType)}(${AppUtils.getLabelName(labelId)})"
    }

    override fun sortByTimeTextInAnswerPage(labelId: Long): String {
        return if (labelId == 5001L) {
            "批改时间"
        } else {
            super.sortByTimeTextInAnswerPage(labelId)
        }
    }
}
