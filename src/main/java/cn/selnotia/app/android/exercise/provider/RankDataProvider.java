/*
 * An abstract provider, built from a Bundle of arguments, that returns a label's ranking for a
 * given area scope and time scope; failures surface as API, HTTP or internal exceptions.
 */
package cn.selnotia.app.android.exercise.provider;

import android.os.Bundle;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.exercise.RankListData;
import provider.BaseDataProvider;

public abstract class RankDataProvider extends BaseDataProvider {

    public RankDataProvider(Bundle args) {
        super(args);
    }

    public abstract RankListData getRankListData(long labelId, String areaScope, String timeScope)
            throws ApiException, HttpException, InternalException;
}
