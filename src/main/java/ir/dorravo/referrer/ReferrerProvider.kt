/*
 * Fetches install referrer details from the store's install referrer service and keeps them for
 * stamps to read.
 */
package ir.dorravo.referrer

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import ir.dorravo.internal.tryOrNull

/** Asks the store once; unavailable until it answers OK. */
internal class ReferrerProvider(context: Context) : InstallReferrerStateListener {
    /**
     * Built once; the connection starts in init and ends after the first setup answer.
     */
    private val client = InstallReferrerClient.newBuilder(context).build()

    /**
     * Starts as unavailable with all fields null; only the listener replaces it, and only after an
     * OK answer.
     */
    @Volatile var referrerData = ReferrerData(false, null, null, null)
        private set

    init {
        // A failure to start is swallowed, which leaves referrerData at its unavailable default.
        tryOrNull { client.startConnection(this) }
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (responseCode == InstallReferrerResponse.OK) tryOrNull { client.installReferrer }?.run {
            // Both timestamps are in seconds, as the service reports them.
            referrerData = ReferrerData(true, installBeginTimestampSeconds, referrerClickTimestampSeconds, installReferrer)
        }
        // Ends the connection whether or not the answer was OK, so the data is requested only once
        // per instance.
        client.endConnection()
    }

    /**
     * A disconnect is ignored and no reconnect is tried, so the data stays as last set.
     */
    override fun onInstallReferrerServiceDisconnected() {}
}

internal class ReferrerData(val available: Boolean, val installBeginTime: Long?, val referralTime: Long?, val referrer: String?)
