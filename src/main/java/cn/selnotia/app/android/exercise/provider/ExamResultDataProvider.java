package cn.selnotia.app.android.exercise.provider;

import android.os.Bundle;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.sync.ExamResultResponse;
import provider.BaseDataProvider;

/**
 * Submits a finished exam log (the JSON of a queued exam item) and returns its result.
 */
public abstract class ExamResultDataProvider extends BaseDataProvider {

    public ExamResultDataProvider(Bundle args) {
        super(args);
    }

    public abstract ExamResultResponse examResult(long labelId, long createTime, String data)
            throws ApiException, HttpException, InternalException;
}
