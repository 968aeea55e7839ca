/*
 * Builds a chapter from a status list given at construction, with no network or database access.
 * load takes each entry's code in list order and makes a BaseQuestionData with style 0 for it.
 * getStatusList returns the same list, so statuses and chapter questions line up entry by entry.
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

public final class QuestionStatusChapter implements ChapterProvider, QuestionStatusHolder {

    @Nullable
    public final List<QuestionStatusEntity> statusList;

    public QuestionStatusChapter(@Nullable List<? extends QuestionStatusEntity> statusList) {
        // The unchecked cast lets a list of any QuestionStatusEntity subtype be stored. The list
        // is kept by reference, so later changes by the caller show in both load and
        // getStatusList.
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
            // A null status list yields one chapter with no questions, while getStatusList still
            // returns null.
            codeList = new ArrayList<>();
        }

        PaperChapter chapter = PaperChapter.dumpChapter();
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
