package thirddata

/**
 * What a third-party load gave: its data (value) and the extra it came with (for Tencent 2.0 the
 * ProxyData, for the dialog its listener).
 */
class AdDataSource<T>(val data: T, val extra: Any?) {
    fun getValue(): T = data
}
