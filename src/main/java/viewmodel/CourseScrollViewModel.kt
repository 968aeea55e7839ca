package viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData

/**
 * The scroll position of each course channel page, by channel id; shared by the channel pages of
 * one activity.
 */
class CourseScrollViewModel(application: Application) : ViewModel2(application) {
    val scrollPositions = MutableLiveData<MutableMap<Long, Int>>(mutableMapOf())
}
