/*
 * Loads the questions tied to an exam log, identified by uuid and paperId, through
 * ExamTranscriptApi.getTagQuestionByExamLog, and keeps the returned entries as itemList.
 * getStatusList and getShenLunList return null until load has run or setItemList was called. Each
 * entry becomes a BaseQuestionData with its code and style, in the order returned, and no check
 * code is set.
 */
package app.paper.source;

import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.db.entity.QuestionStatusWithStyleEntity;
import cn.selnotia.app.android.db.entity.ShenLunQuestionStatusEntity;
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

import app.api.ExamTranscriptApi;

public final class ShenLunPaperLoader implements ChapterProvider, QuestionStatusHolder {

    public final String uuid;
    public final long paperId;

    /**
     * load, setItemList and both getters share this field, and a later load or setItemList
     * replaces it.
     */
    @Nullable
    public List<? extends ShenLunQuestionStatusEntity> itemList;

    public ShenLunPaperLoader(@NotNull String uuid, long paperId) {
        this.uuid = uuid;
        this.paperId = paperId;
    }

    public void setItemList(@Nullable List<? extends ShenLunQuestionStatusEntity> itemList) {
        this.itemList = itemList;
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatusList() {
        // The double cast through the raw List type lets the wildcard list be returned as
        // QuestionStatusEntity. No element is converted, and the result is the same object as
        // itemList.
        return (List<QuestionStatusEntity>) (List) itemList;
    }

    @Nullable
    public List<ShenLunQuestionStatusEntity> getShenLunList() {
        // This is an unchecked cast of the same list, and no copy is made.
        return (List<ShenLunQuestionStatusEntity>) itemList;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        ExamTranscriptApi api = new ExamTranscriptApi();
        CommonPageData<QuestionStatusWithStyleEntity> questions =
                api.getTagQuestionByExamLog(uuid, paperId);
        // itemList is stored before the chapter is built, so the statuses and the chapter's
        // questions come from the same page in the same order.
        itemList = questions.getItemList();

        PaperChapter chapter = PaperChapter.dumpChapter();
        List<QuestionStatusWithStyleEntity> statusList = questions.getItemList();
        List<BaseQuestionData> questionList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(statusList, 10));
        for (QuestionStatusWithStyleEntity entity : statusList) {
            BaseQuestionData questionData = new BaseQuestionData();
            questionData.setCode(entity.getCode());
            questionData.setStyle(entity.getStyle());
            questionList.add(questionData);
        }
        chapter.setQuestions(questionList);
        return new PaperChaptersWithCurrentEntity(
                CollectionsKt.listOf(chapter), null);
    }
}
