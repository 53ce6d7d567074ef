package ru.telvolin.analytics.sdk2

import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Provides the app set id via the Google Play Services AppSet ID API.
 * Returns `null` if GMS is unavailable or the request could not be started.
 */
internal class AppSetIdProvider(val contextProvider: AppContext) : Processor {

    /**
     * Checked once at construction, so later availability changes are not seen.
     */
    private val available: Boolean = contextProvider.context.isGooglePlayServicesAvailable2()

    override suspend fun process(): String? {
        if (!available) return null
        return suspendCancellableCoroutine { cont ->
            try {
                val task = AppSet.getClient(contextProvider.context).appSetIdInfo
                task.addOnSuccessListener(AppSetIdCallback(cont))
                task.addOnFailureListener { resumeIfActive(cont, null) }
                task.addOnCanceledListener { resumeIfActive(cont, null) }
            } catch (e: Throwable) {
                // Any exception while starting the request resumes with null rather than failing
                // the caller.
                resumeIfActive(cont, null)
            }
        }
    }
}
