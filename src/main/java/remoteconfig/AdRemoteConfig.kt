package remoteconfig

/**
 * Settings the ad server may change at run time.
 */
interface AdRemoteConfig
