package advert.filter

/**
 * Sorts out the items of an ad: which stay and in what order.
 */
interface AdGrouper {
    fun group()
}
