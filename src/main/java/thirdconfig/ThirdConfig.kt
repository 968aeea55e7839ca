package thirdconfig

import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemContentParams
import cn.callalin.android.sdk.priv.item.third.config.ConfigType
import cn.callalin.android.sdk.priv.item.third.config.ValidType

/**
 * The third-party settings of a proxy item, read from its content params. A config is Valid for
 * its handler when it has the platform, app and position the handler needs; a config of another
 * platform or kind is NotMyConfig; one of its platform that lacks ids is BadMyConfig.
 */
abstract class ThirdConfig(val adItem: AdItem) {
    protected val params: AdItemContentParams? = adItem.content?.params

    /** The platform this config is for, or null for any. */
    protected open val platformName: String? = null

    open fun getConfigType(): ConfigType =
            params?.configType?.let { name -> ConfigType.values().firstOrNull { it.name == name } } ?: ConfigType.media

    fun getPlatform(): Platform = Platform(params?.platform ?: "")

    fun getAppId(): String? = params?.appId

    fun getPositionId(): String? = params?.positionId

    fun getCodeId(): String? = params?.codeId ?: params?.positionId

    fun getSlotId(): String? = params?.slotId ?: params?.positionId

    fun getKey(): String? = params?.key

    fun getName(): String? = params?.name ?: params?.platform

    fun getType(): Int = params?.type ?: 0

    fun getCustomType(): Int = params?.customType ?: 0

    open fun check(): ValidType {
        val platform = params?.platform ?: return ValidType.NotMyConfig
        val wanted = platformName
        if (wanted != null && !wanted.equals(platform, ignoreCase = true)) {
            return ValidType.NotMyConfig
        }
        if (getAppId().isNullOrBlank() || getPositionId().isNullOrBlank()) {
            return ValidType.BadMyConfig
        }
        return ValidType.Valid
    }

    override fun toString(): String =
            javaClass.simpleName + "(" + params?.platform + "," + getAppId() + "," + getPositionId() + ")"

    /** The third-party platform; cName is its name as the ad server writes it. */
    class Platform(val cName: String)
}
