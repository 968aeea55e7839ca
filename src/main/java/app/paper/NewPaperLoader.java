/*
 * Starts a fresh exam: loadPaper fetches a new paper from ShenLunPaperApi, and onPaperLoaded
 * records an exam for it through ExamDao, stores the returned exam id on the paper and, when
 * creation succeeds, saves the paper's question codes and material ids under that id, the same
 * data ExistingPaperLoader reads back to rebuild a paper.
 */
package app.paper;

import cn.selnotia.app.android.model.entity.answer.MaterialData;
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import app.db.dao.ExamDao;
import app.db.dao.ShenLunCacheRepository;
import app.db.dao.ShenlunMaterialDao;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import api.ShenLunPaperApi;

import loader.PaperLoader;

import org.jetbrains.annotations.NotNull;

public final class NewPaperLoader extends PaperLoader {

    public final long examId;

    public NewPaperLoader(long examId, boolean error) {
        // The flag is only forwarded to PaperLoader.
        super(error);
        this.examId = examId;
    }

    @NotNull
    @Override
    public ShenLunPaper loadPaper() {
        return new ShenLunPaperApi().getShenLunExam();
    }

    @Override
    public void onPaperLoaded(@NotNull ShenLunPaper paper) {
        // -1L is passed where PaperByIdLoader passes the paper's own id, and the creation time is
        // the current wall-clock time.
        Pair<Boolean, Long> pair = ExamDao.INSTANCE.createExam(
                paper.getType(),
                paper.getLabelId(),
                paper.getExamType(),
                paper.getExamName(),
                -1L,
                paper.getName(),
                paper.getDuration(),
                paper.getQuestionCount(),
                System.currentTimeMillis(),
                paper.getExtraData());
        boolean success = pair.component1();
        long examId = pair.component2();
        // The id is set even when success is false; only the saved question and material
        // references depend on success.
        paper.setExamId(examId);
        if (success) {
            // 如果创建成功了，保存试题和材料引用
            List<SimpleQuestionData> questions = paper.getQuestions();
            // collectionSizeOrDefault returns the list's own size here, so the array is sized to
            // the question count.
            ArrayList<String> codes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(questions, 10));
            for (SimpleQuestionData question : questions) {
                codes.add(question.getCode());
            }
            ShenLunCacheRepository.INSTANCE.saveQuestionCodes(examId, codes);
            List<MaterialData> materials = paper.getMaterials();
            ArrayList<Long> materialIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(materials, 10));
            for (MaterialData material : materials) {
                materialIds.add(material.getMaterialId());
            }
            ShenlunMaterialDao.INSTANCE.saveMaterials(examId, materialIds);
        }
    }
}
