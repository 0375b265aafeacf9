/*
 * Gathers this app's package details, its version code and fixed SDK and engine labels into one
 * map. As a LazyMapStamp, the map is built once and reused for every later stamp.
 */
package ir.dorravo.messaging.stamp.info

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStampType

internal object AppInfoStamp : LazyMapStamp() {
    lateinit var metrix: MetrixComponent

    override val stampType: ParcelStampType
        get() = ParcelStampType.APP_INFO_STAMP

    /**
     * Values read on first use stay fixed for as long as this object lives, so later package
     * changes are not reflected.
     */
    override fun createMap(): Map<String, Any?> {
        metrix = ComponentHolder.metrixComponent
        return metrix.packageInfoHelper().let {
            // Package info of this app, or null when the package cannot be found
            val packageInfo = it.getPackageInfo()
            // Every key taken from packageInfo becomes null when it is null, while versionCode is
            // read separately from the helper; "fit" and "lut" hold first install and last update
            // times.
            mapOf(
                "versionCode" to it.getVersionCode(),
                "versionName" to packageInfo?.versionName,
                "packageName" to packageInfo?.packageName,
                "sdkVersion" to "1.1.5",
                "fit" to packageInfo?.firstInstallTime,
                "lut" to packageInfo?.lastUpdateTime,
                "engineName" to "unity",
                "installer" to packageInfo?.installer
            )
        }
    }
}
