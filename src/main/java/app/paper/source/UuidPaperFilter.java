/*
 * Fetches the paper tied to an exam log through ExamTranscriptApi.getPaperByExamLog and keeps only
 * the question statuses whose status is 2. load stores that filtered list in filteredList, then
 * builds one chapter with a BaseQuestionData per kept entry, carrying only its code. getStatusList
 * returns filteredList, which stays null until load has run.
 */
package app.paper.source;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;
import contract.QuestionStatusHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.api.ExamTranscriptApi;

public final class UuidPaperFilter implements ChapterProvider, QuestionStatusHolder {

    public final String uuid;
    public List<? extends QuestionStatusEntity> filteredList;

    public UuidPaperFilter(@NotNull String uuid) {
        this.uuid = uuid;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() {
        Iterable<? extends QuestionStatusEntity> questions = new ExamTranscriptApi().getPaperByExamLog(uuid).getQuestions();
        List<QuestionStatusEntity> wrongList = new ArrayList<>();
        for (QuestionStatusEntity entity : questions) {
            // Entries with any other status are left out of both the chapter and filteredList. If
            // none match, the chapter has no questions.
            if (entity.getStatus() == 2) {
                wrongList.add(entity);
            }
        }
        // The same list object backs getStatusList, so its entries match the chapter's questions
        // one for one, in order.
        filteredList = wrongList;

        List<BaseQuestionData> questionList;
        if (wrongList != null) {
            questionList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(wrongList, 10));
            for (QuestionStatusEntity entity : wrongList) {
                BaseQuestionData data = new BaseQuestionData();
                data.setCode(entity.getCode());
                questionList.add(data);
            }
        } else {
            questionList = new ArrayList<>();
        }
        PaperChapter chapter = PaperChapter.dumpChapter();
        chapter.setQuestions(questionList);
        return new PaperChaptersWithCurrentEntity(CollectionsKt.listOf(chapter), null);
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatusList() {
        return (List<QuestionStatusEntity>) filteredList;
    }
}
