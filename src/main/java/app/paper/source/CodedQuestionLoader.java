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

public final class CodedQuestionLoader implements ChapterProvider {

    public final long paperId;

    public CodedQuestionLoader(long paperId) {
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() throws UnsupportedEncodingException, ApiException, HttpException, InternalException {
        // This sync key has no user part and uses 0. The check code it yields is handed to the
        // DAO, which builds the chapters.
        String syncKey = SyncManager.INSTANCE.buildSyncKey(paperId, 0);
        AnswerSubmitApi submitApi = new AnswerSubmitApi();
        String code = submitApi.getCheckCode(syncKey);
        LocalQuestionDao dao = LocalQuestionDao.INSTANCE;
        return dao.queryPaperChapters(paperId, code);
    }
}
