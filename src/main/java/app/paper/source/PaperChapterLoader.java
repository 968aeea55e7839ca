/*
 * Fetches a paper's questions from one of three ExerciseApi listings and wraps them in a single
 * chapter. The entity's current value is passed on as the check code.
 */
package app.paper.source;

import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;

import java.util.List;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;


import org.jetbrains.annotations.NotNull;

import app.api.ExerciseApi;

import utils.CollectionUtils;

public final class PaperChapterLoader implements ChapterProvider {

    public final long paperId;
    public final long chapterId;
    public final int mode;
    public final int index;

    public PaperChapterLoader(long paperId, long chapterId, int mode, int index) {
        this.paperId = paperId;
        this.chapterId = chapterId;
        this.mode = mode;
        this.index = index;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        QuestionCodesWithCurrentEntity entity;
        // A positive chapterId selects the tagged listing, which also receives mode and index.
        // With chapterId zero or negative, mode 1 picks the today listing and any other mode the
        // full listing, and mode is not sent. Example: chapterId 0 with mode 2 calls
        // listAllWrongQuestions(paperId, index).
        if (chapterId > 0) {
            entity = new ExerciseApi().listWrongQuestionsByTag(
                    paperId, chapterId, mode, index);
        } else {
            if (mode == 1) {
                entity = new ExerciseApi().getTodayWrongQuestions(paperId, index);
            } else {
                entity = new ExerciseApi().listAllWrongQuestions(paperId, index);
            }
        }
        List<BaseQuestionData> questionList = entity.getQuestions();
        String checkCode = entity.getCurrent();
        // An empty question list gives no chapters and a null check code, even if the entity had a
        // current value.
        if (CollectionUtils.isEmpty(questionList)) {
            return new PaperChaptersWithCurrentEntity(CollectionsKt.emptyList(), null);
        }
        PaperChapter chapter = PaperChapter.dumpChapter();
        chapter.setQuestions(questionList);
        return new PaperChaptersWithCurrentEntity(CollectionsKt.listOf(chapter), checkCode);
    }
}
