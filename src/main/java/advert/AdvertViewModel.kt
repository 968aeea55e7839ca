package advert

import android.app.Application
import androidx.lifecycle.RuntuLiveData
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.selnotia.app.android.main.model.AdvertData
import cn.selnotia.app.android.model.entity.study.ImageData
import utils.SharedPrefUtils
import viewmodel.ViewModel2
import java.util.concurrent.ConcurrentHashMap

/**
 * The image advert of the main screen. Once created it loads the advert space through
 * AdManager and offers the first of its items with an image that has not been shown yet;
 * onAdvertShown counts the item's view and keeps it from being offered again.
 */
class AdvertViewModel(application: Application) : ViewModel2(application) {

    private val advertLiveData = RuntuLiveData<AdvertData>()

    /** The loaded items by advert id, so that a shown advert counts its view. */
    private val handlers = ConcurrentHashMap<Long, AdItemHandler>()

    init {
        loadAdvert()
    }

    fun advertLiveData(): RuntuLiveData<AdvertData> = advertLiveData

    fun loadAdvert() {
        AdManager.getInstance().preloadAd(AdOptions.Builder(ADVERT_SPACE_ID).build(), object : BaseCallback {
            override fun onAdLoaded(list: List<AdItemHandler>?) {
                val handler = list?.firstOrNull {
                    imageUrl(it) != null && !isShown(it.adItem.advertId.toLong())
                } ?: return
                val advertData = AdvertData().apply {
                    id = handler.adItem.advertId.toLong()
                    image = ImageData().apply {
                        val adImage = handler.adItem.content.images[0]
                        url = adImage.image
                        width = adImage.width
                        height = adImage.height
                    }
                    actionUrl = handler.adItem.clickUrl
                }
                handlers[advertData.id] = handler
                advertLiveData.postValue(advertData)
            }

            override fun onReceiveError(throwable: Throwable?) {
                // No advert this time: the main screen shows none.
            }

            override fun onLeaveApp() {
            }

            override fun onAdDismiss() {
            }
        })
    }

    fun onAdvertShown(advertData: AdvertData) {
        SharedPrefUtils.getPrefs(PREFS_NAME).edit().putBoolean(KEY_SHOWN + advertData.id, true).apply()
        handlers[advertData.id]?.fireViewStatistic()
    }

    private fun isShown(advertId: Long): Boolean =
        SharedPrefUtils.getPrefs(PREFS_NAME).getBoolean(KEY_SHOWN + advertId, false)

    private fun imageUrl(handler: AdItemHandler): String? =
        handler.adItem.content?.images?.firstOrNull()?.image?.takeIf { it.isNotEmpty() }

    companion object {
        /** The ad space of the main screen's image advert. */
        const val ADVERT_SPACE_ID = 409

        private const val PREFS_NAME = "selnotia_main_advert"
        private const val KEY_SHOWN = "shown_"
    }
}
