package contract;

import java.util.List;

import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

/**
 * Loads the questions of the given codes.
 */
public interface QuestionListSource {

    CommonPageData<SimpleQuestionData> loadByCodes(List<String> codeList);
}
