/*
 * Turns install referrer service callbacks into a result for a suspended caller. Each callback
 * passes its outcome to resumeIfActive with the held continuation. The outcome is details mapped
 * through the tracker after a successful, ready setup, and null otherwise.
 */
package ru.telvolin.analytics.sdk2

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InstallReferrerListener(
    private val scope: CancellableContinuation<Installation?>,
    private val client: InstallReferrerClient,
    private val tracker: InstallReferrerSource
) : InstallReferrerStateListener {
    override fun onInstallReferrerServiceDisconnected() {
        logError(
            "connection lost",
            null
        )
        // A lost connection resumes with null and makes no attempt to reconnect.
        resumeIfActive(scope, null)
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // The launched coroutine uses the continuation's context, so the mapping and the resume
        // run as part of that caller's context.
        CoroutineScope(scope.context).launch {
            var referrer: Installation? = null
            // Response codes as defined by InstallReferrerClient.InstallReferrerResponse
            when (responseCode) {
                -1 -> "error:DISCONNECTED".log()
                0 -> {
                    if (client.isReady) {
                        // A throw while reading the details becomes null, and that null is still
                        // passed to mapGoogleDetails.
                        val details = runCatching { client.installReferrer }.getOrNull()
                        referrer = tracker.mapGoogleDetails(details)
                    } else {
                        "is not ready".log()
                    }
                    // The connection is ended only for code 0. Any throw from endConnection is
                    // discarded, so the resume below still runs.
                    runCatching { client.endConnection() }
                }
                1 -> "error:UNAVAILABLE".log()
                2 -> "error:NOT_SUPPORTED".log()
                3 -> "error:DEVELOPER_ERROR".log()
                else -> "unknown response:$responseCode".log()
            }
            // Every response code reaches this line, so the caller gets null unless code 0
            // produced a mapped referrer.
            resumeIfActive(scope, referrer)
        }
    }
}
