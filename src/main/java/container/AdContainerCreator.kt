package container

/**
 * Prepares the request an ad container is made from: each filter may change it (for example turn
 * off looping).
 */
object AdContainerCreator {
    /** Changes a container request before the container is made. */
    interface Filter {
        fun filter(request: AdContainerCreateRequest)
    }

    private val filters: List<Filter> = listOf(app.advert.filter.BannerLoopFilter())

    @JvmStatic
    fun applyFilters(request: AdContainerCreateRequest): AdContainerCreateRequest {
        filters.forEach { it.filter(request) }
        return request
    }
}
