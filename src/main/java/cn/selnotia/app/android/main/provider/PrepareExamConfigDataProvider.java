/*
 * Abstract BaseDataProvider built from an args Bundle. Its only method, getConfig, yields the
 * PrepareExamConfig or throws an API, HTTP or internal exception for the caller to handle.
 */
package cn.selnotia.app.android.main.provider;

import android.os.Bundle;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.main.model.PrepareExamConfig;
import provider.BaseDataProvider;

public abstract class PrepareExamConfigDataProvider extends BaseDataProvider {

    public PrepareExamConfigDataProvider(Bundle args) {
        super(args);
    }

    public abstract PrepareExamConfig getConfig() throws ApiException, HttpException, InternalException;
}
