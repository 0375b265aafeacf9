/*
 * Reports the latest known location as latitude, longitude and an address map, captured once on
 * first use.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStampType

internal object LocationInfoStamp : LazyMapStamp() {
    lateinit var metrix: MetrixComponent

    override val stampType: ParcelStampType
        get() = ParcelStampType.LOCATION_INFO_STAMP

    override fun createMap(): Map<String, Any?> {
        metrix = ComponentHolder.metrixComponent
        val latestLocation = metrix.locationProvider().latestLocation()
        // With no latest location, all three keys are still written with null values; a location
        // without an address nulls only the address.
        return mapOf("lat" to latestLocation?.latitude, "lon" to latestLocation?.longitude, "address" to latestLocation?.address?.toMap())
    }
}
