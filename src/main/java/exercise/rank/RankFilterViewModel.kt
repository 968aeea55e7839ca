package exercise.rank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.selnotia.app.android.widget.StringListPopupView

/**
 * The period chosen in the ranking's filter (日/周/月), shared by the ranking pages of one
 * RankFragment; its key is the time scope the pages ask for.
 */
class RankFilterViewModel : ViewModel() {
    val selectedItem: MutableLiveData<StringListPopupView.PopupItem>? = MutableLiveData()
}
