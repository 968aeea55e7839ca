/*
 * Abstract data source built from an args Bundle, like the other BaseDataProvider subclasses.
 * getLabelList gives the labels, and getExerciseInfo turns one of them into a UserExerciseModel,
 * possibly throwing an API, HTTP or internal exception.
 */
package cn.selnotia.app.android.main.provider;

import android.os.Bundle;

import java.util.List;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.main.model.UserExerciseModel;
import cn.selnotia.app.android.model.entity.common.LabelItem;
import provider.BaseDataProvider;

public abstract class MineDataProvider extends BaseDataProvider {

    public MineDataProvider(Bundle args) {
        super(args);
    }

    public abstract List<LabelItem> getLabelList();

    public abstract UserExerciseModel getExerciseInfo(LabelItem label)
            throws ApiException, HttpException, InternalException;
}
