package api;

import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;

import ei0.e0_2;

import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;

import base.ApiClientBase;

public final class ShenLunPaperApi extends ApiClientBase {

    @NotNull
    public final ShenLunPaper getShenLunPaperById(long paperId) {
        return (ShenLunPaper) ApiClientBase.request(this, "/api/open/exercise/shenlun-exam-by-paper.htm?paperId=" + paperId, ShenLunPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final ShenLunPaper getShenLunExam() {
        return (ShenLunPaper) ApiClientBase.request(this, "/api/open/exercise/shenlun-exam.htm", ShenLunPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final ShenLunPaper assembleShenLunPaper(@NotNull List<String> questionCodes, @NotNull List<Long> materials) {
        e0_2.f(questionCodes, "questionCodes");
        e0_2.f(materials, "materials");
        // Both lists go through the same call with a comma separator. The results fill
        // questionCodes and materialIds in that order, so materials becomes the materialIds
        // parameter.
        return (ShenLunPaper) ApiClientBase.request(this, "/api/open/paper/get-shenlun-paper-assemble-data.htm?questionCodes=" + CollectionsKt___CollectionsKt.a(questionCodes, ",", null, null, 0, null, null, 62, null) + "&materialIds=" + CollectionsKt___CollectionsKt.a(materials, ",", null, null, 0, null, null, 62, null), ShenLunPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
