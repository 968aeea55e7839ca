package cn.selnotia.app.android.exercise.provider;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData;
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData;
import provider.BaseDataProvider;

/**
 * Pages of papers and of paper types for the list that built it; the list's arguments
 * (label_id, related_id, simulate_exam) say which.
 */
public abstract class PaperDataProvider extends BaseDataProvider {

    public PaperDataProvider(Bundle args) {
        super(args);
    }

    public abstract CommonPageData<ExamPaperData> getPaperList(@Nullable String cursor)
            throws ApiException, HttpException, InternalException;

    public abstract CommonPageData<PaperLabelData> getPaperLabelList(@Nullable String cursor)
            throws ApiException, HttpException, InternalException;
}
