/*
 * Loads the channel page through SimpleLoader, which is given CourseChannelApi().getChannelList()
 * as its task and pages and state as its targets.
 */
package cn.selnotia.app.android.main.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.api.CourseChannelApi
import viewmodel.ViewModel2
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.arch.utils.SimpleLoader
import cn.selnotia.app.android.model.entity.study.CourseChannelEntity
import state.LoadState

/**
 * The channels of the course tab: one page of the course home pager per channel.
 */
class CourseHomeViewModel(application: Application) : ViewModel2(application) {
    val pages = MutableLiveData<CommonPageData<CourseChannelEntity>>()
    val state = MutableLiveData<LoadState>()

    /**
     * The load starts as soon as the view model is built, and calling load again repeats the
     * request.
     */
    init {
        load()
    }

    fun load() {
        SimpleLoader<CommonPageData<CourseChannelEntity>>()
            .loadTask { CourseChannelApi().getChannelList() }
            .into(pages, state)
    }
}
