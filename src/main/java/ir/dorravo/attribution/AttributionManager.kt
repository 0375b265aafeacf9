/*
 * Holds the latest acquisition data as one immutable value that is replaced whole and never edited
 * in place.
 */
package ir.dorravo.attribution

internal class AttributionManager {
    /**
     * Volatile so a replacement written on one thread is seen by readers on another; every field
     * starts null.
     */
    @Volatile var attributionData = AttributionData()
}

internal data class AttributionData(
    val acquisitionSource: String? = null,
    val acquisitionCampaign: String? = null,
    val acquisitionAdSet: String? = null,
    val acquisitionAd: String? = null
)
