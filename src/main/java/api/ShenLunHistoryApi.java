package api;

import cn.selnotia.app.android.model.entity.exercise.ShenLunHistoryPaper;

import ei0.e0_2;

import org.jetbrains.annotations.NotNull;

import base.ApiClientBase;

public final class ShenLunHistoryApi extends ApiClientBase {

    @NotNull
    public final ShenLunHistoryPaper getShenLunHistoryPaper(@NotNull String uuid) {
        e0_2.f(uuid, "uuid");
        return (ShenLunHistoryPaper) ApiClientBase.request(this, "/api/open/transcript/get-shenlun-paper-by-exam-log.htm?uuid=" + uuid, ShenLunHistoryPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
