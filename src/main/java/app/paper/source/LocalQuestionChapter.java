/*
 * Wraps the locally stored questions of one paper in a single chapter with no check code. It makes
 * no network call and declares no checked exceptions.
 */
package app.paper.source;

import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.List;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;

import org.jetbrains.annotations.NotNull;

public final class LocalQuestionChapter implements ChapterProvider {

    public final long paperId;

    public LocalQuestionChapter(long paperId) {
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        List<BaseQuestionData> questions = LocalQuestionDao.INSTANCE.queryLocalQuestions(paperId);

        PaperChapter chapter = PaperChapter.dumpChapter();
        chapter.setQuestions(questions);
        // There is always exactly one chapter, even when the query returns no questions, and the
        // current value is null.
        return new PaperChaptersWithCurrentEntity(CollectionsKt.listOf(chapter), null);
    }
}
