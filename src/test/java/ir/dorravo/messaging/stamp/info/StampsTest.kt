/*
 * Robolectric tests for the stamps: each test sets device state through shadows or the shared
 * component, then checks the JSON or map a stamp produces. written runs the full addStamp path
 * through Moshi and parses the result, so a null value reads back as JSONObject.NULL. values calls
 * createMap directly and sees Kotlin nulls. The component comes from ComponentHolder and must
 * already be set when the test class is built.
 */
package ir.dorravo.messaging.stamp.info

import android.location.*
import android.location.LocationManager.GPS_PROVIDER
import android.net.*
import android.net.ConnectivityManager.*
import android.net.wifi.WifiManager
import android.provider.Settings.Secure
import android.telephony.*
import android.telephony.gsm.GsmCellLocation
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.attribution.AttributionData
import ir.dorravo.internal.ComponentHolder
import ir.dorravo.messaging.stamp.ParcelStamp
import ir.dorravo.messaging.stamp.ParcelStampType.CONFIG_STAMP
import okio.Buffer
import org.json.JSONObject
import org.json.JSONObject.NULL
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.Locale

/**
 * Serialises the stamp into an in-memory buffer with a default Moshi, parses the text and returns
 * the values for the given keys in order; a missing key makes JSONObject.get throw.
 */
internal fun written(stamp: ParcelStamp, vararg keys: String): List<Any?> = Buffer().run {
    stamp.addStamp(Moshi.Builder().build(), JsonWriter.of(this))
    JSONObject(readUtf8()).run { keys.map(::get) }
}

@RunWith(RobolectricTestRunner::class)
class StampsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is built, so App must have set the component before then.
     */
    private val metrix = ComponentHolder.metrixComponent
    /**
     * Shadow handles let tests set the telephony and connectivity answers that the helpers later
     * read.
     */
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    /**
     * Reads straight from createMap and skips JSON, so nulls stay Kotlin null.
     */
    private fun values(stamp: LazyMapStamp, vararg keys: String) = stamp.createMap().run { keys.map(::get) }
    private fun connect(type: Int) =
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.CONNECTED))

    @Test
    fun mapStampRebuildsOnEachWriteAndLazyMapStampOnce() {
        // A single counter shared by both stamps shows how often createMap runs.
        var calls = 0
        val map = object : MapStamp() {
            override val stampType = CONFIG_STAMP
            override fun createMap() = mapOf("n" to ++calls)
        }
        val lazy = object : LazyMapStamp() {
            override val stampType = CONFIG_STAMP
            override fun createMap() = mapOf("n" to ++calls)
        }
        // The first write calls createMap (calls becomes 1) and the second calls it again, so n
        // reads 2.
        written(map)
        assertEquals(listOf(2), written(map, "n"))
        // The lazy stamp builds its map on its first write (calls becomes 3) and reuses it, so the
        // second write still shows 3.
        written(lazy)
        assertEquals(listOf(3), written(lazy, "n"))
    }

    @Test
    fun appInfoStamp() {
        // The installer set on the shadow package manager is what getInstallerPackageName returns.
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
        // 80 comes from BuildConfig, and the version name and package name come from the package
        // info.
        assertEquals(
            listOf(80, "5.50", "com.ixtatia.shahrbanoo", "com.android.vending"),
            written(AppInfoStamp, "versionCode", "versionName", "packageName", "installer")
        )
    }

    @Test
    fun configStamp() {
        val before = System.currentTimeMillis()
        // The timestamp is taken at write time, so it cannot be earlier than the time read before
        // the write.
        assertTrue(written(ConfigStamp, "timestamp")[0] as Long >= before)
    }

    @Test
    fun systemAttributesStampWritesValuesSetAfterStart() {
        // Before anything is set, both values are written as JSON null rather than dropped.
        assertEquals(listOf(NULL, NULL), written(SystemAttributesStamp, "trackerToken", "store"))
        metrix.sdkConfig().trackerTokenOrNull = "token"
        metrix.sdkConfig().adSourceOrNull = "bazaar"
        // The same stamp object now writes the new values, so it reads config at write time and
        // not at creation.
        assertEquals(listOf("token", "bazaar"), written(SystemAttributesStamp, "trackerToken", "store"))
    }

    @Test
    fun acquisitionInfoStamp() {
        // Replaces the whole attribution value that the stamp reads.
        metrix.attributionManager().attributionData = AttributionData("ads", "spring", "set", "ad1")
        assertEquals(listOf("ads", "spring", "set", "ad1"), written(AcquisitionInfoStamp, "source", "campaign", "adSet", "ad"))
    }

    @Test
    fun collectIfAllowedRunsNothingWhenNotAllowed() {
        metrix.sdkConfig().identifierCollectionAllowed = false
        // fail would throw if the block ran, so passing shows the block was skipped.
        assertNull(metrix.sdkConfig().collectIfAllowed { fail() })
    }

    @Test
    fun deviceInfoStamp() {
        // The IMEI and Android id set through the shadows are what DeviceInfoHelper reads.
        telephony.setImei("3569380")
        Secure.putString(app.contentResolver, Secure.ANDROID_ID, "9774d56d")
        // The ad id is expected to be null, because the advertising id read gives null in this
        // setup.
        assertEquals(listOf("3569380", "9774d56d", null), values(DeviceInfoStamp, "imei", "androidId", "androidAdId"))
    }

    @Test
    fun simInfoStamp() {
        telephony.setSubscriberId("43235012")
        telephony.setNetworkOperatorName("Irancell")
        // One active subscription with id 3 is what the first-subscription read picks up.
        shadowOf(app.getSystemService(SubscriptionManager::class.java))
            .setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(3).buildSubscriptionInfo())
        val (imsi, carrier, subscription) = values(SimInfoStamp, "imsi", "carrier", "activeSubscription")
        // activeSubscription is the plain map built by SimInfoHelper, so its id is read by key.
        assertEquals(listOf("43235012", "Irancell", 3), listOf(imsi, carrier, (subscription as Map<*, *>)["id"]))
    }

    @Test
    fun connectionInfoStampGivesEachBranchItsOwnKeys() {
        // With Wi-Fi active only the type and BSSID keys appear, as the whole-map equality check
        // shows.
        connect(TYPE_WIFI)
        val wifi = ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID("02:aa:bb") }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        assertEquals(mapOf("connectionType" to "wifi", "wifiRouterBSSId" to "02:aa:bb"), ConnectionInfoStamp.createMap())
        connect(TYPE_MOBILE)
        // LTE maps to 4G, and operator 43235 splits into mcc 432 and mnc 35.
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        telephony.setNetworkOperator("43235")
        // setLacAndCid takes lac first, so the cid is 7 and the lac is 41.
        telephony.setCellLocation(GsmCellLocation().apply { setLacAndCid(41, 7) })
        assertEquals(
            listOf("cellular", true, "4G", "35", "432", 7, 41),
            values(ConnectionInfoStamp, "connectionType", "dataAvailability", "networkGeneration", "mnc", "mcc", "gsmCid", "gsmLac")
        )
        // With no active network the none branch is taken, and its map holds only the connection
        // type.
        connectivity.setActiveNetworkInfo(null)
        assertEquals(mapOf("connectionType" to "none"), ConnectionInfoStamp.createMap())
    }

    @Test
    fun locationInfoStamp() {
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // A single GPS fix is the newest one, so it is the one reported.
        locations.setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 35.7; longitude = 51.4 })
        // The geocoder is the provider's lazy instance, so its shadow answers the address lookup.
        shadowOf(metrix.locationProvider().geocoder).setFromLocation(listOf(Address(Locale.US).apply { locality = "Tehran" }))
        val (lat, lon, address) = values(LocationInfoStamp, "lat", "lon", "address")
        assertEquals(listOf(35.7, 51.4, "Tehran"), listOf(lat, lon, (address as Map<*, *>)["city"]))
    }

    @Test
    fun referrerInfoStampIsUnavailableWithoutAStore() {
        // The referrer setup never answers OK here, so the default unavailable data is written
        // with null fields.
        assertEquals(listOf(false, NULL, NULL, NULL), written(ReferrerInfoStamp, "available", "ibt", "referralTime", "referrer"))
    }
}
