/*
 * Stamps only the current wall-clock time in milliseconds, read anew on every write because this
 * extends MapStamp.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.messaging.stamp.ParcelStampType

internal object ConfigStamp : MapStamp() {
    override fun createMap(): Map<String, Any?> {
        return mapOf("timestamp" to System.currentTimeMillis())
    }

    override val stampType: ParcelStampType
        get() = ParcelStampType.CONFIG_STAMP
}
