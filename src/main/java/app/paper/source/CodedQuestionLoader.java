/*
 * Gets a check code from a sync key built with 0 and queries LocalQuestionDao.queryPaperChapters
 * with it. It also rebuilds a per-instance list of answered question statuses. load gets the code
 * first, then syncs statuses and refills statusList from LocalCache, and only then queries the
 * chapters. getStatusList returns that list, so it stays empty until load has run.
 */
package app.paper.source;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.sync.QuestionStatus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import cache.LocalCache;
import contract.ChapterProvider;
import contract.QuestionStatusHolder;

import sync.AnswerSubmitApi;
import sync.SyncManager;

public final class CodedQuestionLoader implements ChapterProvider, QuestionStatusHolder {

    public final long paperId;

    /**
     * load fills this list and getStatusList returns it as is, so callers hold the same object
     * that the next load clears and refills.
     */
    private final List<QuestionStatusEntity> statusList = new ArrayList<>();

    public CodedQuestionLoader(long paperId) {
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() throws UnsupportedEncodingException, ApiException, HttpException, InternalException {
        String syncKey = SyncManager.INSTANCE.buildSyncKey(paperId, 0);
        AnswerSubmitApi submitApi = new AnswerSubmitApi();
        String code = submitApi.getCheckCode(syncKey);
        LocalQuestionDao dao = LocalQuestionDao.INSTANCE;
        // The answers given so far, as the server's status list keeps them, show again.
        SyncManager.syncQuestionStatus();
        statusList.clear();
        for (QuestionStatus status : LocalCache.questionStatusCache.list()) {
            // Only statuses with a non-null answer are copied, each into a new entity carrying its
            // code, answer and status.
            if (status.getAnswer() != null) {
                QuestionStatusEntity entity = new QuestionStatusEntity();
                entity.setCode(status.getCode());
                entity.setAnswer(status.getAnswer());
                entity.setStatus(status.getStatus());
                statusList.add(entity);
            }
        }
        return dao.queryPaperChapters(paperId, code);
    }

    @Override
    public List<QuestionStatusEntity> getStatusList() {
        return statusList;
    }
}
