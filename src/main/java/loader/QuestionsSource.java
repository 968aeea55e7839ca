package loader;

import java.util.List;

import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

/**
 * A source that assembled the questions themselves along with their codes.
 */
public interface QuestionsSource {

    List<SimpleQuestionData> getQuestions();
}
