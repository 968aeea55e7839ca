package cn.selnotia.app.android.model.dataprovider;

import cn.selnotia.app.android.model.entity.common.LabelItem;

import java.util.List;

/**
 * Per-label behaviour of the answer and result pages. The defaults are those of an ordinary
 * (行测-like) label; a product overrides what differs.
 */
public abstract class ConfigProvider {

    public abstract List<LabelItem> getCurrentLabelIds();

    /** 0: the question pager; 1: the material and essay-question page. */
    public int answerPageType(long labelId, int answerType) {
        return 0;
    }

    public int[] answerTipsImage(long labelId, int answerType) {
        return new int[0];
    }

    public String[] answerTipsText(long labelId, int answerType) {
        return new String[0];
    }

    public String getAnswerTipsKey(long labelId, int answerType) {
        return null;
    }

    public boolean canGradeBySelf(long labelId) {
        return true;
    }

    public int getStrengthenPracticeQuesCount(long labelId) {
        return 15;
    }

    public boolean isShenLunLikeExam(long labelId) {
        return false;
    }

    public boolean showCorrectRatioInResultPage(long labelId) {
        return true;
    }

    public boolean canGotoRankPage(long labelId) {
        return true;
    }

    public boolean showDifficultyInCategoryList(long labelId) {
        return true;
    }
}
