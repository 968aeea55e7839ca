/*
 * Builds a chapter from a status list supplied at construction, without any remote or local query.
 * Each entry's code becomes a BaseQuestionData with style 0, in list order. getStatusList returns
 * that same list, so a question's position in the chapter matches its status entry.
 */
package app.paper.source;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;
import contract.QuestionStatusHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusEntityChapter implements ChapterProvider, QuestionStatusHolder {

    @Nullable
    public final List<QuestionStatusEntity> statusList;

    public StatusEntityChapter(@Nullable List<? extends QuestionStatusEntity> statusList) {
        // The unchecked cast stores the caller's list by reference. Changes the caller makes later
        // show through both load and getStatusList.
        this.statusList = (List<QuestionStatusEntity>) statusList;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        List<String> codeList;
        if (statusList != null) {
            codeList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(statusList, 10));
            for (QuestionStatusEntity statusEntity : statusList) {
                codeList.add(statusEntity.getCode());
            }
        } else {
            // With a null list, load still returns one chapter holding no questions, and
            // getStatusList returns null.
            codeList = new ArrayList<>();
        }

        PaperChapter chapter = PaperChapter.dumpChapter();
        // The capacity is the code count, because codeList is always an ArrayList here. It only
        // presizes the list.
        List<BaseQuestionData> questionList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(codeList, 10));
        for (String code : codeList) {
            BaseQuestionData questionData = new BaseQuestionData();
            questionData.setCode(code);
            questionData.setStyle(0);
            questionList.add(questionData);
        }
        chapter.setQuestions(questionList);
        return new PaperChaptersWithCurrentEntity(
                CollectionsKt.listOf(chapter), null);
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatusList() {
        return statusList;
    }
}
