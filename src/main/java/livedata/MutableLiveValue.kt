package livedata

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData read as a value holder by the view models.
 */
open class MutableLiveValue<T> : MutableLiveData<T>()
