/*
 * Starts an exam on one specific paper: loadPaper fetches that paper by paperId, and onPaperLoaded
 * creates an exam record carrying the paper's own id, stores the returned exam id on the paper
 * and, on success, saves its question codes and material ids in the order the paper lists them.
 */
package app.paper;

import cn.selnotia.app.android.model.entity.answer.MaterialData;
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import app.db.dao.ExamDao;
import app.db.dao.ShenlunMaterialDao;
import app.db.dao.ShenLunCacheRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import api.ShenLunPaperApi;

import loader.PaperLoader;

import org.jetbrains.annotations.NotNull;

public final class PaperByIdLoader extends PaperLoader {

    public final long examId;
    public final long paperId;

    public PaperByIdLoader(long examId, long paperId, boolean error) {
        super(error);
        this.examId = examId;
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public ShenLunPaper loadPaper() {
        return new ShenLunPaperApi().getShenLunPaperById(paperId);
    }

    @Override
    public void onPaperLoaded(@NotNull ShenLunPaper paper) {
        // The same record NewPaperLoader creates, except the paper id comes from the fetched paper
        // rather than -1L; the start time is taken when this callback runs.
        Pair<Boolean, Long> pair = ExamDao.INSTANCE.createExam(
                paper.getType(),
                paper.getLabelId(),
                paper.getExamType(),
                paper.getExamName(),
                paper.getPaperId(),
                paper.getName(),
                paper.getDuration(),
                paper.getQuestionCount(),
                System.currentTimeMillis(),
                paper.getExtraData());
        boolean success = pair.component1();
        long examId = pair.component2();
        // Set before the success check, so the paper carries the returned id even when no
        // references are saved.
        paper.setExamId(examId);
        if (success) {
            // 如果创建成功了，保存试题和材料引用
            List<SimpleQuestionData> questions = paper.getQuestions();
            ArrayList<String> codes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(questions, 10));
            for (SimpleQuestionData question : questions) {
                codes.add(question.getCode());
            }
            ShenLunCacheRepository.INSTANCE.saveQuestionCodes(examId, codes);
            List<MaterialData> materials = paper.getMaterials();
            ArrayList<Long> materialIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(materials, 10));
            // One id is stored per material entry, in the paper's order, with duplicates kept.
            for (MaterialData material : materials) {
                materialIds.add(material.getMaterialId());
            }
            ShenlunMaterialDao.INSTANCE.saveMaterials(examId, materialIds);
        }
    }
}
