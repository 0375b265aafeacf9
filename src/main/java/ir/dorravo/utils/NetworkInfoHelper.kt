/*
 * Classifies the current connection as none, Wi-Fi, cellular or other and gathers the details for
 * that kind. networkInfo reads the active network fresh on every access. For mobile networks it
 * hands off to cellular, which reads the data network type, operator code and GSM cell from
 * TelephonyManager. Every service read is guarded, so a denied permission becomes a null field
 * rather than an error.
 */
package ir.dorravo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.*
import android.telephony.gsm.GsmCellLocation
import ir.dorravo.internal.tryOrNull

@Suppress("DEPRECATION")
internal class NetworkInfoHelper(private val context: Context) {
    val networkInfo: NetworkType
        get() {
            val info = tryOrNull { context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo }
            return when {
                // A disconnected or unreadable network reports only the type name none.
                info == null || !info.isConnected -> NetworkType.Other("none") // no connection
                info.type == ConnectivityManager.TYPE_WIFI ->
                    NetworkType.Wifi(tryOrNull { context.getSystemService(WifiManager::class.java)?.connectionInfo?.bssid })
                info.type == ConnectivityManager.TYPE_MOBILE -> cellular()
                else -> NetworkType.Other("other")
            }
        }

    private fun cellular(): NetworkType.Cellular {
        val telephony = context.getSystemService(TelephonyManager::class.java)
        val type = tryOrNull { telephony?.dataNetworkType }
        // Values of three characters or fewer are dropped, so the substring calls below cannot
        // fail.
        val operator = tryOrNull { telephony?.networkOperator }?.takeIf { it.length > 3 }
        // Only GSM cell locations carry cid and lac; any other kind gives null for both.
        val cell = tryOrNull { telephony?.cellLocation as? GsmCellLocation }
        // An unlisted or unreadable type leaves the generation null, while the raw type is still
        // reported.
        val generation = when (type) {
            NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN,
            NETWORK_TYPE_GSM -> "2G"
            NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_HSDPA,
            NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_HSPAP, NETWORK_TYPE_EHRPD, NETWORK_TYPE_TD_SCDMA -> "3G"
            NETWORK_TYPE_LTE, NETWORK_TYPE_IWLAN -> "4G"
            NETWORK_TYPE_NR -> "5G"
            else -> null
        }
        // The first three digits are the MCC and the rest are the MNC, so 43235 gives mcc 432 and
        // mnc 35.
        return NetworkType.Cellular(type, generation, operator?.substring(3), operator?.substring(0, 3), cell?.cid, cell?.lac)
    }
}
