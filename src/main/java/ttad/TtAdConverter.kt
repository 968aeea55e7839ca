package ttad

import advert.ProxyData

/**
 * Turns the raw data a ByteDance ad keeps (a map of its fields) into the ProxyData the ad server
 * is told about.
 */
class TtAdConverter(private val raw: Any?) {
    fun convert(): ProxyData? {
        val map = raw as? Map<*, *> ?: return null
        val data = ProxyData()
        data.setTitle(map["title"] as? String)
        data.setSubTitle(map["description"] as? String)
        data.setImage(map["image"] as? String)
        data.setUrl(map["click_url"] as? String)
        data.setSdkName("toutiao")
        data.setRawJson(com.alibaba.fastjson.JSON.toJSONString(map))
        return data
    }
}
