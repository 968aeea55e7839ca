package sdkconfig

/**
 * Fixed values of the ad runtime.
 */
interface AdSdkConfig
