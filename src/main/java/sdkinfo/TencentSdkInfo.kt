package sdkinfo

/**
 * What the ad server is told about the Tencent SDK that made a proxy ad.
 */
object TencentSdkInfo {
    fun getSdkVersion(): String = "4.0"

    fun getSdkName(): String = "tencent"

    fun getParserVersion(): String = "2"
}
