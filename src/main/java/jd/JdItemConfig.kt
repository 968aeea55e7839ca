/*
 * Narrows the inherited check: a config the base class finds Valid counts as NotMyConfig unless
 * its type is 2; every other result passes through unchanged.
 */
package jd

import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.config.ValidType
import thirdconfig.AdItemConfig

/**
 * The config of a JD native 2.0 item (type 2).
 */
class JdItemConfig(adItem: AdItem) : AdItemConfig(adItem) {
    override fun platformName(): String? = "jd"

    override fun check(): ValidType {
        val type = super.check()
        return if (type == ValidType.Valid && getType() != 2) ValidType.NotMyConfig else type
    }
}
