/*
 * Wraps one question code in a result with one chapter and one question, with style 0 and no check
 * code. It touches neither network nor database, and each load builds a new result.
 */
package app.paper.source;

import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.List;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;

import org.jetbrains.annotations.NotNull;

public final class SingleQuestionLoader implements ChapterProvider {

    public final String questionCode;

    public SingleQuestionLoader(@NotNull String questionCode) {
        this.questionCode = questionCode;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        PaperChapter chapter = PaperChapter.dumpChapter();
        BaseQuestionData questionData = new BaseQuestionData();
        questionData.setCode(questionCode);
        questionData.setStyle(0);
        // The question list has exactly one entry, and the code is passed through as given.
        chapter.setQuestions(CollectionsKt.listOf(questionData));
        List<PaperChapter> chapters = CollectionsKt.listOf(chapter);
        return new PaperChaptersWithCurrentEntity(chapters, null);
    }
}
