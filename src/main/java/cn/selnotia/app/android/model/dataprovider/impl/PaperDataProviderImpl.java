package cn.selnotia.app.android.model.dataprovider.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.api.PaperApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.exercise.provider.PaperDataProvider;
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData;
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData;

/**
 * Papers from PaperApi. A related_id above 0 is a paper type: its papers, or its child types;
 * otherwise the subject label's recommended papers, or its top-level types. Mock exams (真题模考)
 * read the exercise lists, which carry the user's exam count; practice (真题演练) the paper lists.
 */
public class PaperDataProviderImpl extends PaperDataProvider {
    private final long labelId;
    private final long relatedId;
    private final boolean simulateExam;

    public PaperDataProviderImpl(Bundle args) {
        super(args);
        labelId = getArgs().getLong("label_id");
        relatedId = getArgs().getLong("related_id");
        simulateExam = getArgs().getBoolean("simulate_exam");
    }

    @Override
    public CommonPageData<ExamPaperData> getPaperList(@Nullable String cursor)
            throws ApiException, HttpException, InternalException {
        PaperApi api = new PaperApi();
        if (relatedId > 0) {
            return simulateExam ? api.listPapersByLabel(relatedId, cursor) : api.listLabelPapers(relatedId, cursor);
        }
        return simulateExam ? api.listRecommendPapers(labelId, cursor) : api.listRecommendPaperList(labelId, cursor);
    }

    @Override
    public CommonPageData<PaperLabelData> getPaperLabelList(@Nullable String cursor)
            throws ApiException, HttpException, InternalException {
        return new PaperApi().listPaperLabels(relatedId > 0 ? relatedId : labelId, cursor);
    }
}
