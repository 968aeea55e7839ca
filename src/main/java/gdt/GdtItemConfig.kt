/*
 * An ad item config for the "tencent" platform that accepts only items of type 2.
 */
package gdt

import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.config.ValidType
import thirdconfig.AdItemConfig

/**
 * The config of a GDT native 2.0 item (type 2).
 */
class GdtItemConfig(adItem: AdItem) : AdItemConfig(adItem) {
    override fun platformName(): String? = "tencent"

    override fun check(): ValidType {
        val type = super.check()
        // An item that passes the base check but has another type is NotMyConfig; base failures
        // pass through unchanged.
        return if (type == ValidType.Valid && getType() != 2) ValidType.NotMyConfig else type
    }
}
