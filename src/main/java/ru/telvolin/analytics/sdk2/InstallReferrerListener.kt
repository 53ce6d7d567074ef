package ru.telvolin.analytics.sdk2

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InstallReferrerListener(
    private val scope: CancellableContinuation<Any?>,
    private val client: InstallReferrerClient,
    private val tracker: InstallReferrerSource
) : InstallReferrerStateListener {
    override fun onInstallReferrerServiceDisconnected() {
        AppLogEmitter.logWithThrowable(
            "connection lost",
            null
        )
        // Resumes with null so the waiting caller is not left suspended after the service drops.
        scope.resumeIfActive(null)
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Runs in a new coroutine on the continuation's context. Every branch ends in a resume,
        // with null unless a referrer was read.
        CoroutineScope(scope.context).launch {
            var referrer: Any? = null
            // Response codes as defined by InstallReferrerClient.InstallReferrerResponse
            when (responseCode) {
                -1 -> AppLogEmitter.log("error:DISCONNECTED")
                0 -> {
                    if (client.isReady) {
                        // A throw while reading the details becomes null before parsing.
                        val details = runCatching { client.installReferrer }.getOrNull()
                        referrer = tracker.parseReferrer(details)
                    } else {
                        AppLogEmitter.log("is not ready")
                    }
                    // The connection is ended only after a success code, and any failure while
                    // ending it is ignored.
                    runCatching { client.endConnection() }
                }
                1 -> AppLogEmitter.log("error:UNAVAILABLE")
                2 -> AppLogEmitter.log("error:NOT_SUPPORTED")
                3 -> AppLogEmitter.log("error:DEVELOPER_ERROR")
                else -> AppLogEmitter.log("unknown response:$responseCode")
            }
            scope.resumeIfActive(referrer)
        }
    }
}
