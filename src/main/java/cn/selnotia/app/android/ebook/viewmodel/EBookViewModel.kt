/*
 * Loads one e-book's detail by id: loadEBook builds a SimpleLoader whose task calls EBookApi and
 * passes eBook and error to into as the targets for its result. fetchEBookSafely is separate and
 * only asks EBookShelfApi to mark the book read.
 */
package cn.selnotia.app.android.ebook.viewmodel

import android.app.Application
import app.api.EBookApi
import app.api.EBookShelfApi
import viewmodel.ViewModel2
import cn.selnotia.app.android.arch.utils.SimpleLoader
import cn.selnotia.app.android.model.entity.study.EBook
import state.LoadState
import livedata.MutableLiveValue

class EBookViewModel(application: Application) : ViewModel2(application) {

    val eBook: MutableLiveValue<EBook> = MutableLiveValue()
    val error: MutableLiveValue<LoadState> = MutableLiveValue()


    fun loadEBook(id: Long) {
        SimpleLoader<EBook>()
            .loadTask { EBookApi().getEBookDetail(id) }
            .into(eBook, error)
    }

    /**
     * runCatching swallows any exception from markEBookRead and its result is dropped, so callers
     * get no sign of success or failure.
     */
    fun fetchEBookSafely(id: Long) {
        runCatching { EBookShelfApi().markEBookRead(id) }
    }
}
