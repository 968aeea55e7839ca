/*
 * Fetches ShenLunPaper data in three ways: by paper id, with no argument, or assembled from chosen
 * question codes and material ids. Each way goes through the inherited request helper with the
 * default options and returns the parsed paper.
 */
package api;

import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class ShenLunPaperApi extends ApiClientBase {

    @NotNull
    public final ShenLunPaper getShenLunPaperById(long paperId) {
        return ApiClientBase.request(this, "/api/open/exercise/shenlun-exam-by-paper.htm?paperId=" + paperId, ShenLunPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final ShenLunPaper getShenLunExam() {
        return ApiClientBase.request(this, "/api/open/exercise/shenlun-exam.htm", ShenLunPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final ShenLunPaper assembleShenLunPaper(@NotNull List<String> questionCodes, @NotNull List<Long> materials) {
        Intrinsics.checkNotNullParameter(questionCodes, "questionCodes");
        Intrinsics.checkNotNullParameter(materials, "materials");
        // Both lists are comma-joined with TextUtils.join, so [Q1, Q2] and [5, 7] give
        // questionCodes=Q1,Q2&materialIds=5,7; an empty list yields an empty value after the
        // equals sign.
        return ApiClientBase.request(this, "/api/open/paper/get-shenlun-paper-assemble-data.htm?questionCodes=" + TextUtils.join(",", questionCodes) + "&materialIds=" + TextUtils.join(",", materials), ShenLunPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
