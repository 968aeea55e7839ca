/*
 * Loads a paper's questions from the local store, filtered by a practice type. For every type
 * except 1, a sync key built from paperId, 7 and type is exchanged through AnswerSubmitApi for a
 * check code. Type 1 makes no network call and keeps a null code. queryByType then picks the
 * LocalQuestionDao query, and a non-empty result becomes one chapter carrying the check code.
 */
package app.paper.source;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;

import java.io.UnsupportedEncodingException;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;


import org.jetbrains.annotations.NotNull;

import sync.AnswerSubmitApi;
import sync.SyncManager;

import utils.CollectionUtils;

public final class TypedPaperLoader implements ChapterProvider {

    public final long paperId;
    public final int type;

    public TypedPaperLoader(long paperId, int type) {
        this.paperId = paperId;
        this.type = type;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() throws UnsupportedEncodingException, ApiException, HttpException, InternalException {
        QuestionCodesWithCurrentEntity entity;
        String checkCode = null;
        // Type 1 skips the code because its query, queryWrongQuestions, takes only paperId.
        if (type != 1) {
            String key = SyncManager.INSTANCE.buildSyncKey(paperId, 7, type);
            AnswerSubmitApi submitApi = new AnswerSubmitApi();
            checkCode = submitApi.getCheckCode(key);
        }
        entity = queryByType(checkCode);
        // A null entity, which queryByType returns for any type outside 0 to 8, and an empty
        // question list both give no chapters and drop the check code.
        if (entity == null || !CollectionUtils.isNotEmpty(entity.getQuestions())) {
            return new PaperChaptersWithCurrentEntity(CollectionsKt.emptyList(), null);
        }
        PaperChapter chapter = PaperChapter.dumpChapter();
        chapter.setQuestions(entity.getQuestions());
        return new PaperChaptersWithCurrentEntity(CollectionsKt.listOf(chapter), checkCode);
    }

    // Picks the local query that matches the practice type
    private QuestionCodesWithCurrentEntity queryByType(String checkCode) {
        LocalQuestionDao dao = LocalQuestionDao.INSTANCE;
        QuestionCodesWithCurrentEntity entity = null;
        // Example: type 2 calls queryCollectedQuestions(paperId, checkCode), while type 9 or -1
        // matches no case and leaves entity null.
        switch (type) {
            case 0:
                entity = dao.queryAnalysisQuestions(paperId, checkCode);
                break;
            case 1:
                // The list is wrapped here with a null current value so this branch yields the
                // same entity type as the others.
                entity = new QuestionCodesWithCurrentEntity(dao.queryWrongQuestions(paperId), null);
                break;
            case 2:
                entity = dao.queryCollectedQuestions(paperId, checkCode);
                break;
            case 3:
                entity = dao.queryMissedQuestions(paperId, checkCode);
                break;
            case 4:
                entity = dao.queryMarkedQuestions(paperId, checkCode);
                break;
            case 5:
                entity = dao.queryNotWrongQuestions(paperId, checkCode);
                break;
            case 6:
                entity = dao.queryOftenWrongQuestions(paperId, checkCode);
                break;
            case 7:
                entity = dao.querySimulatedWrongQuestions(paperId, checkCode);
                break;
            case 8:
                entity = dao.queryVipWrongQuestions(paperId, checkCode);
            default:
                break;
        }
        return entity;
    }
}
