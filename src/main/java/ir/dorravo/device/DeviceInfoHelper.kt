/*
 * Reads device identifiers, ad ids, hardware facts and screen traits from Android services on
 * demand. Most reads are wrapped in tryOrNull, so a missing permission or absent service gives
 * null instead of throwing. Getters read from the context again on every call, except adInfo,
 * which is fetched once and cached.
 */
package ir.dorravo.device

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings.Secure
import android.telephony.TelephonyManager
import android.util.DisplayMetrics.*
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import ir.dorravo.internal.tryOrNull
import java.io.File

@Suppress("DEPRECATION")
internal class DeviceInfoHelper(private val context: Context) {
    private val resolver get() = context.contentResolver
    private val metrics get() = context.resources.displayMetrics
    private val screenLayout get() = context.resources.configuration.screenLayout

    /**
     * Each of these reads the system service at call time, so a permission granted later takes
     * effect on the next read.
     */
    val imei get() = tryOrNull { context.getSystemService(TelephonyManager::class.java)?.imei }
    val androidId get() = tryOrNull { Secure.getString(resolver, Secure.ANDROID_ID) }
    val macAddress get() = tryOrNull { context.getSystemService(WifiManager::class.java)?.connectionInfo?.macAddress }

    /** Read where the stamp is written: the client refuses the main thread. */
    val adInfo by lazy {
        // Any failure, including a main-thread call, gives AdInfo with both fields null; lazy
        // caches that result as well, so a failed first read is not retried.
        tryOrNull { AdvertisingIdClient.getAdvertisingIdInfo(context).run { AdInfo(id, isLimitAdTrackingEnabled) } }
            ?: AdInfo(null, null)
    }

    fun getFacebookAttributionId() = tryOrNull {
        val uri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider")
        // Only the first column of the first row is read; an empty or null cursor gives null, and
        // use closes the cursor.
        resolver.query(uri, arrayOf("aid"), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    fun getAmazonAdvertisingId() = tryOrNull { Secure.getString(resolver, "advertising_id") }
    /**
     * Any non-zero setting counts as limited; a missing setting makes getInt throw, which becomes
     * null.
     */
    fun getAmazonLimit() = tryOrNull { Secure.getInt(resolver, "limit_ad_tracking") != 0 }
    fun getCpuAbi() = Build.SUPPORTED_ABIS.firstOrNull()
    /**
     * Counts as rooted when the build tags contain test-keys or any of the listed su or Superuser
     * files exists.
     */
    fun isRooted() = Build.TAGS?.contains("test-keys") == true ||
        listOf("/system/bin/su", "/system/xbin/su", "/system/app/Superuser.apk").any { File(it).exists() }

    fun getScreenSize() = Point(metrics.widthPixels, metrics.heightPixels)
    fun getScreenDpiForScreen() = metrics.densityDpi
    /**
     * The masked size value indexes the list directly, so 3 gives large; a value past index 4
     * falls back to undefined.
     */
    fun getScreenLayoutForScreen() = listOf("undefined", "small", "normal", "large", "xlarge")
        .getOrElse(screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) { "undefined" }

    /**
     * Picks the first bucket whose threshold is at or above the dpi, so 200 dpi lands in hdpi
     * (240); anything above the xxhdpi threshold is xxxhdpi.
     */
    fun getScreenDensityName() = listOf(
        DENSITY_LOW to "ldpi", DENSITY_MEDIUM to "mdpi", DENSITY_HIGH to "hdpi", DENSITY_XHIGH to "xhdpi", DENSITY_XXHIGH to "xxhdpi"
    ).firstOrNull { metrics.densityDpi <= it.first }?.second ?: "xxxhdpi"

    /**
     * The long flag sits in bits 4 and 5, so shifting by 4 turns it into index 0, 1 or 2.
     */
    fun getScreenLongType() = listOf("undefined", "notlong", "long")
        .getOrElse((screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) shr 4) { "undefined" }
}

/**
 * Both fields are null when the advertising id could not be read.
 */
internal class AdInfo(val advertisingId: String?, val limitAdTrackingEnabled: Boolean?)
