/*
 * Reads SIM and subscription details through TelephonyManager and SubscriptionManager; each read
 * gives null when the service or a permission is missing.
 */
package ir.dorravo.device

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import ir.dorravo.internal.tryOrNull

@Suppress("DEPRECATION")
internal class SimInfoHelper(private val context: Context) {
    private val telephony get() = context.getSystemService(TelephonyManager::class.java)

    /** Android names the IMSI the subscriber id. */
    val imsi get() = subscriberId
    val subscriberId get() = tryOrNull { telephony?.subscriberId }
    val telephonyCarrier get() = tryOrNull { telephony?.networkOperatorName }

    /** A map: Moshi refuses Android's own classes. */
    val activeSubscriptionInfoIfExists
        get() = tryOrNull {
            // Only the first active subscription is used; an empty or null list gives null.
            context.getSystemService(SubscriptionManager::class.java)?.activeSubscriptionInfoList?.firstOrNull()
        }?.run {
            // carrierName is a CharSequence and is turned into a String here; a null name stays
            // null.
            mapOf("id" to subscriptionId, "slot" to simSlotIndex, "carrierName" to carrierName?.toString(), "mcc" to mcc, "mnc" to mnc)
        }
}
