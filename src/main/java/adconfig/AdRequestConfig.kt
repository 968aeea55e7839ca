package adconfig

/**
 * Request settings of one ad space: how long the ad server may take to answer, in seconds.
 */
class AdRequestConfig(val timeoutSeconds: Int)
