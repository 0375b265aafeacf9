/*
 * Creates every SDK helper once from the given context and returns the same instance on each call.
 * All readers therefore share one config, one attribution value and one referrer connection.
 * Building the component has an immediate effect: ReferrerProvider opens its store connection in
 * its init block. The other helpers only read from Android when they are asked.
 */
package ir.dorravo.di

import android.content.Context
import ir.dorravo.attribution.AttributionManager
import ir.dorravo.config.SdkConfig
import ir.dorravo.device.DeviceInfoHelper
import ir.dorravo.device.SimInfoHelper
import ir.dorravo.location.LocationProvider
import ir.dorravo.referrer.ReferrerProvider
import ir.dorravo.utils.NetworkInfoHelper
import ir.dorravo.utils.PackageInfoHelper

internal class MetrixComponent(context: Context) {
    private val attributionManager = AttributionManager()
    private val packageInfoHelper = PackageInfoHelper(context)
    private val networkInfoHelper = NetworkInfoHelper(context)
    private val deviceInfoHelper = DeviceInfoHelper(context)
    private val sdkConfig = SdkConfig()
    private val locationProvider = LocationProvider(context)
    private val referrerProvider = ReferrerProvider(context)
    private val simInfoHelper = SimInfoHelper(context)

    fun attributionManager() = attributionManager
    fun packageInfoHelper() = packageInfoHelper
    fun networkInfoHelper() = networkInfoHelper
    fun deviceInfoHelper() = deviceInfoHelper
    fun sdkConfig() = sdkConfig
    fun locationProvider() = locationProvider
    fun referrerProvider() = referrerProvider
    fun simInfoHelper() = simInfoHelper
}
