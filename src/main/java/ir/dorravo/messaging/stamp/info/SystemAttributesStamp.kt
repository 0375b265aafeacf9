/*
 * Stamps the tracker token and the store source from the SDK config, each possibly null, rebuilt
 * on every write.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStampType

internal object SystemAttributesStamp : MapStamp() {
    lateinit var metrix: MetrixComponent

    override val stampType: ParcelStampType
        get() = ParcelStampType.SYSTEM_ATTRIBUTES_STAMP

    override fun createMap(): Map<String, Any?> {
        metrix = ComponentHolder.metrixComponent
        // The return sits inside the inline run lambda and returns from createMap, with sdkConfig
        // as the receiver for both values.
        metrix.sdkConfig().run {
            return mapOf(
                "trackerToken" to trackerTokenOrNull,
                "store" to adSourceOrNull
            )
        }
    }
}
