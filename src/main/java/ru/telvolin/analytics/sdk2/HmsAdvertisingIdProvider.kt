package ru.telvolin.analytics.sdk2

import com.huawei.hms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.suspendCancellableCoroutine

internal class HmsAdvertisingIdProvider(private val contextProvider: ContextProvider) : EventHandler {
    /**
     * Availability is checked once at construction. Later installs or removals are not seen by
     * this instance.
     */
    private val isHmsAvailable = isHuaweiServicesAvailable(contextProvider.context)

    override suspend fun handle(): String? {
        return if (isHmsAvailable) {
            // The id is fetched synchronously inside the block. Any Throwable resumes with null
            // instead of propagating.
            suspendCancellableCoroutine { cont ->
                try {
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(contextProvider.context)
                    cont.resumeIfActive(info.id)
                } catch (e: Throwable) {
                    cont.resumeIfActive(null)
                }
            }
        } else {
            null
        }
    }
}
