/*
 * Looks up the device advertising ID on each process call, and returns null when Google Play
 * services were unavailable at construction, when the ID is null or when the lookup throws.
 */
package ru.telvolin.analytics.sdk2

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AdvertisingIdProvider(
    private val contextProvider: AppContext
) : RequestProcessor {
    /**
     * Checked only once, at construction, so later changes in availability are not seen.
     */
    private val isAdvertisingAvailable: Boolean = contextProvider.context.isGooglePlayServicesAvailable2()

    public override suspend fun process(): String? {
            return if (!isAdvertisingAvailable) {
                null
            } else {
                // The lookup runs synchronously inside the block, so the continuation is resumed
                // before this call returns.
                suspendCancellableCoroutine { cont ->

                    try {
                        val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(contextProvider.context)
                        val id = advertisingIdInfo.getId()
                        if (id != null) {
                            resumeIfActive((cont), id)
                        } else {
                            resumeIfActive((cont), null)
                        }
                    } catch (exception: Throwable) {
                        resumeIfActive((cont), null)
                    }

                }
            }

    }
}
