/*
 * Builds a single-chapter view of one paper and reports the answer-submission key recorded for it.
 * load fetches the paper, indexes its materials by id, attaches to each question the materials it
 * references, and collects the questions into both the chapter and the list getQuestions returns.
 * It then derives a sync key from examId and paperId and queries AnswerSubmitApi for the key
 * returned with the chapter.
 */
package app.paper;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.answer.MaterialData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import contract.ChapterProvider;
import loader.QuestionsSource;

import api.ShenLunPaperApi;

import sync.AnswerSubmitApi;
import sync.SyncManager;

import org.jetbrains.annotations.NotNull;

public final class PaperChapterBuilder implements ChapterProvider, QuestionsSource {

    public final long examId;
    public final long paperId;
    public final List<SimpleQuestionData> questions;

    public PaperChapterBuilder(long examId, long paperId) {
        this.examId = examId;
        this.paperId = paperId;
        // Cleared and refilled on every loadChapters call, so it holds the questions of the
        // latest load.
        this.questions = new ArrayList<>();
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity load() throws UnsupportedEncodingException, ApiException, HttpException, InternalException {
        ShenLunPaper paper = new ShenLunPaperApi().getShenLunPaperById(paperId);
        List<SimpleQuestionData> questions = paper.getQuestions();
        // Keyed by material id; if two materials share an id, the later one wins.
        Map<Long, MaterialData> materialMap = new LinkedHashMap<>();
        List<MaterialData> materials = paper.getMaterials();
        if (materials != null) {
            for (MaterialData material : materials) {
                materialMap.put(material.getMaterialId(), material);
            }
        }
        PaperChapter chapter = PaperChapter.dumpChapter();
        chapter.setQuestions(new ArrayList<>());
        // Cleared only after the fetch has succeeded, so a failed request leaves the previous
        // questions in place.
        this.questions.clear();
        for (SimpleQuestionData question : questions) {
            this.questions.add(question);
            chapter.getQuestions().add(question);
            List<Long> materialIds = question.getMaterialIds();
            // Questions with no material ids keep whatever materials they already had; the others
            // get a fresh list in the order of their ids, skipping ids the paper does not supply.
            if (materialIds != null && materialIds.size() > 0) {
                question.setMaterials(new ArrayList<>(materialIds.size()));
                for (Long materialId : materialIds) {
                    MaterialData materialData = materialMap.get(materialId);
                    if (materialData != null) {
                        question.getMaterials().add(materialData);
                    }
                }
            }
        }
        // The submit query runs after the question list is refilled, so if it throws the list
        // already holds the new paper's questions.
        String syncKey = SyncManager.INSTANCE.createKey(examId, 9, paperId);
        String submitKey = new AnswerSubmitApi().query(syncKey);
        return new PaperChaptersWithCurrentEntity(
                CollectionsKt.listOf(chapter),
                submitKey);
    }

    @NotNull
    @Override
    public List<SimpleQuestionData> getQuestions() {
        // Returns the live list, which each loadChapters call clears and refills.
        return questions;
    }
}
