/*
 * Describes the kind of connection found under a shared typeName, and each subclass carries only
 * the fields that kind has.
 */
package ir.dorravo.utils

/** Not sealed: ConnectionInfoStamp's `when` has no else branch. */
internal abstract class NetworkType(val typeName: String) {
    class Cellular(
        val networkType: Int?,
        val networkGeneration: String?,
        val mnc: String?,
        val mcc: String?,
        val gsmCid: Int?,
        val gsmLac: Int?
    ) : NetworkType("cellular")

    class Wifi(val bssid: String?) : NetworkType("wifi")

    /**
     * Carries only a name, such as none or other.
     */
    class Other(typeName: String) : NetworkType(typeName)
}
