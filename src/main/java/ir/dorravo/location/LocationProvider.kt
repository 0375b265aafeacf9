/*
 * Finds the device's newest last-known position and, where the geocoder can, a coarse address. It
 * only reads each enabled provider's cached fix and never requests updates, so it returns quickly
 * but the fix may be stale.
 */
package ir.dorravo.location

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import ir.dorravo.internal.tryOrNull

internal class LocationProvider(private val context: Context) {
    /**
     * Lazy, so a Geocoder is built only on first use; tests reach it through this property.
     */
    val geocoder by lazy { Geocoder(context) }

    /** The newest last known fix of the enabled providers; null with no fix or no permission. */
    @Suppress("DEPRECATION")
    fun latestLocation(): LatestLocation? {
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        val fix = tryOrNull {
            // Keeps the fix with the greatest time and skips providers that have no fix; a
            // SecurityException from a missing permission makes the whole read null.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } ?: return null
        // A geocoder failure or an empty result leaves address null, and latitude and longitude
        // are still returned.
        val address = tryOrNull { geocoder.getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull() }?.run {
            mapOf("country" to countryName, "province" to adminArea, "city" to locality, "street" to thoroughfare)
        }
        return LatestLocation(fix.latitude, fix.longitude, address)
    }
}

internal class LatestLocation(val latitude: Double, val longitude: Double, val address: Map<String, String?>?)
