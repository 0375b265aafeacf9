/*
 * Writes install referrer data (availability, install begin time, referral time and referrer),
 * rebuilt from the referrer provider each time the stamp is written.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStampType

internal object ReferrerInfoStamp: MapStamp() {

    lateinit var metrix: MetrixComponent

    override fun createMap(): Map<String, Any?> {
        metrix = ComponentHolder.metrixComponent
        // run makes referrerData the receiver, so the bare names in the map read its properties.
        return metrix.referrerProvider().referrerData.run {
            mapOf(
                "available" to available,
                "ibt" to installBeginTime,
                "referralTime" to referralTime,
                "referrer" to referrer,
            )
        }
    }
    override val stampType: ParcelStampType
        get() = ParcelStampType.REFERRER_INFO_STAMP
}
