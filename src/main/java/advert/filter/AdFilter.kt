package advert.filter

/**
 * Says whether a whole ad space is kept from showing.
 */
interface AdFilter {
    val isFiltered: Boolean
}
