/*
 * Reads this app's package metadata from PackageManager and its version code from the build
 * config.
 */
package ir.dorravo.utils

import android.content.Context
import android.content.pm.PackageManager
import com.ixtatia.shahrbanoo.BuildConfig

internal class PackageInfoHelper(private val context: Context) {
    @Suppress("DEPRECATION")
    fun getPackageInfo() = try {
        val manager = context.packageManager
        manager.getPackageInfo(context.packageName, 0).run {
            // The installer is whatever the package manager reports for this package, and it may
            // be null.
            AppPackageInfo(versionName, packageName, firstInstallTime, lastUpdateTime, manager.getInstallerPackageName(packageName))
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * A compile-time constant from the build config, not read from the installed package.
     */
    fun getVersionCode() = BuildConfig.VERSION_CODE
}

internal class AppPackageInfo(
    val versionName: String?, val packageName: String, val firstInstallTime: Long, val lastUpdateTime: Long, val installer: String?
)
