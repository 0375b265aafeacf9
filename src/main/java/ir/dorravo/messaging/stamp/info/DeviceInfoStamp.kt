/*
 * Collects OS, build, advertising, hardware and screen details into one map, built once on first
 * use through LazyMapStamp. Free-text Build and locale values pass through sanitize, and imei,
 * androidId and macAddress are each gated by the SDK config's collectIfAllowed. The screen entry
 * is a nested map from ScreenInfo, built with the screen size's x and y plus the layout, dpi,
 * density name and long type.
 */
package ir.dorravo.messaging.stamp.info

import android.os.Build
import ir.dorravo.device.ScreenInfo
import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.internal.sanitize
import ir.dorravo.messaging.stamp.ParcelStampType
import java.util.Locale

internal object DeviceInfoStamp : LazyMapStamp() {
    lateinit var metrix: MetrixComponent

    override val stampType: ParcelStampType
        get() = ParcelStampType.DEVICE_INFO_STAMP

    override fun createMap(): Map<String, Any?> {
        metrix = ComponentHolder.metrixComponent
        val deviceInfoHelper = metrix.deviceInfoHelper()
        // The config's decision on each gated identifier is taken once, when the map is first
        // built, and is not checked again on later stamps.
        val sdkConfig = metrix.sdkConfig()
        return with(deviceInfoHelper) {
            // osVersionName is the release string, while osVersion is the numeric API level;
            // deviceLang is the language's display name in the default locale, not a language
            // code.
            mapOf(
                "os" to "android",
                "osVersionName" to sanitize(Build.VERSION.RELEASE),
                "osVersion" to Build.VERSION.SDK_INT,
                "deviceLang" to sanitize(Locale.getDefault().displayLanguage),
                "imei" to sdkConfig.collectIfAllowed { imei },
                "androidId" to sdkConfig.collectIfAllowed { androidId },
                "androidAdId" to adInfo.advertisingId,
                "limitAdEnabled" to adInfo.limitAdTrackingEnabled,
                "facebookAttributionId" to getFacebookAttributionId(),
                "amazonAdvertisingId" to getAmazonAdvertisingId(),
                "amazonLimit" to getAmazonLimit(),
                "model" to sanitize(Build.MODEL),
                "brand" to sanitize(Build.BRAND),
                "manufacturer" to sanitize(Build.MANUFACTURER),
                "board" to sanitize(Build.BOARD),
                "product" to sanitize(Build.PRODUCT),
                "designName" to sanitize(Build.DEVICE),
                "displayName" to sanitize(Build.DISPLAY),
                "bootloaderVersion" to sanitize(Build.BOOTLOADER),
                "cpuAbi" to getCpuAbi(),
                "macAddress" to sdkConfig.collectIfAllowed { macAddress },
                "rooted" to isRooted(),
                "screen" to getScreenSize().let { size ->
                    ScreenInfo(
                        getScreenLayoutForScreen(),
                        size.x,
                        size.y,
                        getScreenDpiForScreen(),
                        getScreenDensityName(),
                        getScreenLongType()
                    ).toMap()
                }
            )
        }
    }
}
