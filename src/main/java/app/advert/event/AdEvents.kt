package app.advert.event

/**
 * The key under which the ad runtime's listeners are registered. Also reachable as
 * AdEvents.AD_EVENTS.
 */
object AdEvents {
    @JvmStatic
    val AD_EVENTS: AdEvents
        get() = this
}
