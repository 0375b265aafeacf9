/*
 * Collects SIM details once, on first use. imsi and subscriberId go through collectIfAllowed,
 * while the active subscription and the carrier are read straight from the SIM helper.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStampType

internal object SimInfoStamp : LazyMapStamp() {
    lateinit var metrix: MetrixComponent

    override val stampType: ParcelStampType
        get() = ParcelStampType.SIM_INFO_STAMP

    override fun createMap(): Map<String, Any?> {
        metrix = ComponentHolder.metrixComponent
        // The nested run calls put the config and then the SIM helper in scope, so unqualified
        // names resolve on the helper first and on the config second.
        return metrix.sdkConfig().run {
            metrix.simInfoHelper().run {
                mapOf(
                    "imsi" to collectIfAllowed { imsi },
                    "subscriberId" to collectIfAllowed { subscriberId },
                    "activeSubscription" to activeSubscriptionInfoIfExists,
                    "carrier" to telephonyCarrier
                )
            }
        }
    }
}
