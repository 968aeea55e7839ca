/*
 * Fetches a paper's chapters together with answer data. load first submits answers under a sync
 * key built from paperId and examId, then requests the exam and pairs its chapters with the string
 * the submit returned.
 */
package app.paper.source;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import app.api.ExerciseApi;
import sync.AnswerSubmitApi;
import sync.SyncManager;

import java.io.UnsupportedEncodingException;

import contract.ChapterProvider;

import org.jetbrains.annotations.NotNull;

public final class PaperChaptersLoader implements ChapterProvider {

    public final long paperId;
    public final long examId;

    public PaperChaptersLoader(long paperId, long examId) {
        this.paperId = paperId;
        this.examId = examId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() throws UnsupportedEncodingException, ApiException, HttpException, InternalException {
        String syncKey = SyncManager.INSTANCE.buildSyncKey(paperId, 9, examId);
        // Runs before the chapter request, so a failed submit throws and no chapters are fetched.
        String answerData = new AnswerSubmitApi().submitAnswers(syncKey);
        return new PaperChaptersWithCurrentEntity(
                new ExerciseApi().getExamByPaper(paperId, examId).getChapters(),
                answerData
        );
    }
}
