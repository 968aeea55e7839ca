package answer

/**
 * The name of an answer type (the answer screen's mode), as result pages and shares show it.
 */
fun getAnswerTypeName(answerType: Int): String {
    return when (answerType) {
        0 -> "顺序练习"
        1 -> "随机练习"
        2 -> "模拟考试"
        3 -> "错题练习"
        4 -> "错题解析"
        5 -> "历史试卷"
        6 -> "收藏练习"
        7 -> "专项练习"
        8 -> "分类练习"
        9 -> "真题演练"
        10 -> "强化练习"
        15 -> "精练题库"
        16 -> "会员强化练习"
        else -> "练习"
    }
}
