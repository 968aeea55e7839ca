/*
 * Passes labelId, createTime and the data string unchanged to a new ExamTranscriptApi and returns
 * its ExamResultResponse. Nothing is caught or retried, so the declared exceptions reach the
 * caller.
 */
package cn.selnotia.app.android.model.dataprovider.impl;

import android.os.Bundle;

import app.api.ExamTranscriptApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider;
import cn.selnotia.app.android.sync.ExamResultResponse;

/**
 * Hands a queued exam log to the transcript API, which scores it and returns the result.
 */
public class ExamResultDataProviderImpl extends ExamResultDataProvider {

    public ExamResultDataProviderImpl(Bundle args) {
        super(args);
    }

    @Override
    public ExamResultResponse examResult(long labelId, long createTime, String data)
            throws ApiException, HttpException, InternalException {
        // A new API object is built per call, so no state is kept between submissions.
        return new ExamTranscriptApi().submitExamTranscript(labelId, createTime, data);
    }
}
