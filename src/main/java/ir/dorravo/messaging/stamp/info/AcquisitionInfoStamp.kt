/*
 * Builds a map of the four acquisition fields from the attribution manager's current data. As a
 * MapStamp, it rebuilds that map on every write.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStampType

internal object AcquisitionInfoStamp : MapStamp() {
    lateinit var metrix: MetrixComponent

    override val stampType: ParcelStampType
        get() = ParcelStampType.ACQUISITION_INFO_STAMP

    override fun createMap(): Map<String, Any?> {
        // The component is fetched again on each call, so the lateinit field is always set before
        // it is read on the next line.
        metrix = ComponentHolder.metrixComponent
        val attributionData = metrix.attributionManager().attributionData
        return mapOf(
            "source" to attributionData.acquisitionSource,
            "campaign" to attributionData.acquisitionCampaign,
            "adSet" to attributionData.acquisitionAdSet,
            "ad" to attributionData.acquisitionAd,
        )
    }
}
