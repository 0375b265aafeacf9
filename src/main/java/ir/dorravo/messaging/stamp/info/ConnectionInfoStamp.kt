/*
 * Describes the current network as a map that always has the connection type name, plus either
 * cellular identifiers or the Wi-Fi router BSSID depending on the NetworkType subtype. Because
 * this is a LazyMapStamp, the network seen on first use is reported on every later stamp.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStampType
import ir.dorravo.utils.NetworkType

internal object ConnectionInfoStamp : LazyMapStamp() {
    lateinit var metrix: MetrixComponent

    override val stampType: ParcelStampType
        get() = ParcelStampType.CONNECTION_INFO_STAMP

    override fun createMap(): Map<String, Any?> {
        metrix = ComponentHolder.metrixComponent
        val networkType = metrix.networkInfoHelper().networkInfo
        val map = mutableMapOf<String, Any?>(
            "connectionType" to networkType.typeName
        )
        // A subtype matched by neither branch leaves connectionType as the only entry.
        when (networkType) {
            is NetworkType.Cellular -> {
                // Cellular Network
                map += "networkType" to networkType.networkType
                // Only the cellular branch sets this key, so Wi-Fi maps have no dataAvailability
                // entry.
                map += "dataAvailability" to true
                map += "networkGeneration" to networkType.networkGeneration
                map += "mnc" to networkType.mnc
                map += "mcc" to networkType.mcc
                map += "gsmCid" to networkType.gsmCid
                map += "gsmLac" to networkType.gsmLac
            }
            is NetworkType.Wifi -> {
                // Wifi Network
                map += "wifiRouterBSSId" to networkType.bssid
            }
        }
        return map
    }
}
