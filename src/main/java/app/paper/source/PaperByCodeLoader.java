/*
 * Loads one user's questions for a paper from the local store behind a check code. A sync key
 * built from paperId, 8 and userId is exchanged through AnswerSubmitApi for the code. That code
 * then goes with paperId and userId into LocalQuestionDao.queryQuestionCodes. A non-empty result
 * becomes one chapter carrying the check code, and anything else becomes an empty chapter list
 * with a null code.
 */
package app.paper.source;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;

import java.io.UnsupportedEncodingException;
import java.util.List;


import org.jetbrains.annotations.NotNull;

import sync.AnswerSubmitApi;
import sync.SyncManager;

import utils.CollectionUtils;

public final class PaperByCodeLoader implements ChapterProvider {

    public final long paperId;
    public final long userId;

    public PaperByCodeLoader(long paperId, long userId) {
        this.paperId = paperId;
        this.userId = userId;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() throws UnsupportedEncodingException, ApiException, HttpException, InternalException {
        // Nothing here catches exceptions, so a failed code request propagates as one of the
        // declared exceptions instead of producing an empty result.
        String key = SyncManager.INSTANCE.buildSyncKey(paperId, 8, userId);
        AnswerSubmitApi submitApi = new AnswerSubmitApi();
        String checkCode = submitApi.getCheckCode(key);
        LocalQuestionDao dao = LocalQuestionDao.INSTANCE;
        QuestionCodesWithCurrentEntity entity = dao.queryQuestionCodes(paperId, userId, checkCode);
        List<BaseQuestionData> questionList = entity.getQuestions();
        // Otherwise the empty result below is returned and the fetched check code is discarded.
        if (CollectionUtils.isNotEmpty(questionList)) {
            PaperChapter chapter = PaperChapter.dumpChapter();
            chapter.setQuestions(entity.getQuestions());
            return new PaperChaptersWithCurrentEntity(CollectionsKt.listOf(chapter), checkCode);
        }
        return new PaperChaptersWithCurrentEntity(CollectionsKt.emptyList(), null);
    }
}
