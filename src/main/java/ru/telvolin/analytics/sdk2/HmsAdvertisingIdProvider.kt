/*
 * Looks up the Huawei advertising ID, yielding null when HMS was unavailable at construction or
 * when the lookup throws.
 */
package ru.telvolin.analytics.sdk2

import com.huawei.hms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.suspendCancellableCoroutine

internal class HmsAdvertisingIdProvider(private val contextProvider: AppContext) : EventHandler {
    /**
     * Checked once per instance, when it is constructed.
     */
    private val isHmsAvailable = contextProvider.context.isHuaweiServicesAvailable()

    override suspend fun handle(): String? {
        return if (isHmsAvailable) {
            suspendCancellableCoroutine { cont ->
                try {
                    // The suspend block runs on the calling thread, so this call runs there
                    // directly.
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(contextProvider.context)
                    resumeIfActive(cont, info.id)
                } catch (e: Throwable) {
                    resumeIfActive(cont, null)
                }
            }
        } else {
            null
        }
    }
}
