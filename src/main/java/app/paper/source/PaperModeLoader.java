/*
 * Fetches a paper's questions from one of three ExerciseApi favorite listings and wraps them in a
 * single chapter, using the entity's current value as the check code.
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

public final class PaperModeLoader implements ChapterProvider {

    public final long paperId;
    public final long chapterId;
    public final int mode;

    public PaperModeLoader(long paperId, long chapterId, int mode) {
        this.paperId = paperId;
        this.chapterId = chapterId;
        this.mode = mode;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        QuestionCodesWithCurrentEntity entity;
        // A positive chapterId uses the tagged listing with mode. Otherwise mode 1 selects the
        // today listing and any other value the full listing. Example: chapterId -1 with mode 1
        // calls getTodayFavoriteQuestions(paperId).
        if (chapterId > 0) {
            entity = new ExerciseApi().listFavoriteQuestionsByTag(paperId, chapterId, mode);
        } else {
            if (mode == 1) {
                entity = new ExerciseApi().getTodayFavoriteQuestions(paperId);
            } else {
                entity = new ExerciseApi().listAllFavoriteQuestions(paperId);
            }
        }
        List<BaseQuestionData> questionList = entity.getQuestions();
        String checkCode = entity.getCurrent();
        // An empty list returns no chapters and drops the current value.
        if (CollectionUtils.isEmpty(questionList)) {
            return new PaperChaptersWithCurrentEntity(CollectionsKt.emptyList(), null);
        }
        PaperChapter chapter = PaperChapter.dumpChapter();
        chapter.setQuestions(questionList);
        return new PaperChaptersWithCurrentEntity(CollectionsKt.listOf(chapter), checkCode);
    }
}
