/*
 * Loads a paper's chapters from the local question store, gated by a check code. A sync key built
 * from paperId and 15 is exchanged for a code through AnswerSubmitApi, and that code goes with
 * paperId into LocalQuestionDao.queryClassifiedChapters.
 */
package app.paper.source;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

import contract.ChapterProvider;

import sync.AnswerSubmitApi;
import sync.SyncManager;

public final class CodedChapterLoader implements ChapterProvider {

    public final long paperId;

    public CodedChapterLoader(long paperId) {
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() throws UnsupportedEncodingException, ApiException, HttpException, InternalException {
        String syncKey = SyncManager.INSTANCE.buildSyncKey(paperId, 15);
        AnswerSubmitApi submitApi = new AnswerSubmitApi();
        // This is a remote call. Any declared ApiException, HttpException, InternalException or
        // UnsupportedEncodingException propagates out of load before the local query runs.
        String code = submitApi.getCheckCode(syncKey);
        LocalQuestionDao dao = LocalQuestionDao.INSTANCE;
        return dao.queryClassifiedChapters(paperId, code);
    }
}
