package androidx.lifecycle

/**
 * A MutableLiveData that can also be observed without the value it already holds: such an
 * observer only sees values set after it started observing.
 */
class RuntuLiveData<T> : MutableLiveData<T>() {
    fun observeNotSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        val startVersion = version
        observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                if (version > startVersion) {
                    observer.onChanged(value)
                }
            }
        })
    }
}
