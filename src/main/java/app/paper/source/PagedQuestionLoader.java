/*
 * Fetches one page of a paper's questions from ExerciseApi.getReinforcementQuestions, passing
 * reverse and pageIndex through unchanged, and turns the page into a single chapter. Each page
 * item is copied into a fresh BaseQuestionData holding only its code and style. No check code is
 * set in either outcome.
 */
package app.paper.source;

import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;


import org.jetbrains.annotations.NotNull;

import app.api.ExerciseApi;

public final class PagedQuestionLoader implements ChapterProvider {

    public final long paperId;
    public final boolean reverse;
    public final int pageIndex;

    public PagedQuestionLoader(long paperId, boolean reverse, int pageIndex) {
        this.paperId = paperId;
        this.reverse = reverse;
        this.pageIndex = pageIndex;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        CommonPageData<BaseQuestionData> questions =
                new ExerciseApi().getReinforcementQuestions(paperId, reverse, pageIndex);
        // An empty page maps to an empty chapter list rather than to one chapter with no
        // questions.
        if (questions.getItemList().isEmpty()) {
            return new PaperChaptersWithCurrentEntity(CollectionsKt.emptyList(), null);
        }

        PaperChapter chapter = PaperChapter.dumpChapter();
        List<BaseQuestionData> itemList = questions.getItemList();
        // The capacity is the item count when itemList is a Collection, otherwise 10. It only
        // sizes the list and does not limit it.
        List<BaseQuestionData> questionList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemList, 10));
        for (BaseQuestionData questionData : itemList) {
            BaseQuestionData newFreeData = new BaseQuestionData();
            newFreeData.setCode(questionData.getCode());
            newFreeData.setStyle(questionData.getStyle());
            questionList.add(newFreeData);
        }
        chapter.setQuestions(questionList);
        return new PaperChaptersWithCurrentEntity(
                CollectionsKt.listOf(chapter), null);
    }
}
