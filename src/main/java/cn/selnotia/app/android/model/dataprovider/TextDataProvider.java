/*
 * Subclasses must supply the result-share exam name; the answer page's sort-by-time text has an
 * overridable default.
 */
package cn.selnotia.app.android.model.dataprovider;

/**
 * Texts that differ between products.
 */
public abstract class TextDataProvider {

    public abstract String exerciseResultShareExamName(int answerType, long labelId);

    public String sortByTimeTextInAnswerPage(long labelId) {
        return "按时间排序";
    }
}
