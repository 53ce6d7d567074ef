/*
 * Finishes a suspended install-referrer request from the GetApps referrer client callbacks. On
 * setup completion it works in the continuation's own context and reads and maps the referrer only
 * for response code 0 with a ready client. It then resumes the continuation with the mapped
 * result, or with null. A lost connection resumes it with null.
 */
package ru.telvolin.analytics.sdk2

import com.miui.referrer.api.GetAppsReferrerClient
import com.miui.referrer.api.GetAppsReferrerStateListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReferrerStateListener(
    private val callback: CancellableContinuation<Installation?>,
    private val referrerClient: GetAppsReferrerClient,
    private val mapper: InstallReferrerFetcher
) : GetAppsReferrerStateListener {

    override fun onGetAppsReferrerSetupFinished(responseCode: Int) {
        CoroutineScope(callback.context).launch {
            val referrerDetails =
                // 0 - ok, 1 - service unavailable, 2 - feature not supported
                when (responseCode) {
                    0 -> {
                        (if (referrerClient.isReady) {
                            // Reading the referrer can throw; a failure becomes null, and that
                            // null is still handed to the mapper.
                            val details = runCatching {
                                referrerClient.installReferrer
                            }.getOrNull()
                            mapper.mapGetAppsDetails(details)
                        } else {
                            "is not ready".log()
                            null
                        }).also {
                            // For code 0 the connection is ended whether or not the client was
                            // ready, after the value has been produced.
                            referrerClient.endConnection()
                        }
                    }

                    1 -> {
                        "error:UNAVAILABLE".log()
                        null
                    }

                    2 -> {
                        "error:NOT_SUPPORTED".log()
                        null
                    }

                    else -> {
                        "unknown response:$responseCode".log()
                        null
                    }
                }
            // Every branch, the error codes included, ends here, so this callback always resumes
            // the awaiting caller if it is still active.
            resumeIfActive(callback, referrerDetails)
        }
    }

    override fun onGetAppsServiceDisconnected() {
        logError("connection lost", null)
        resumeIfActive(callback, null)
    }
}
