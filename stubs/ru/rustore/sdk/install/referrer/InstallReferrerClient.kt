// Stand-in for the RuStore install referrer (ru.rustore.sdk.install.referrer): reports no referrer.
package ru.rustore.sdk.install.referrer

import android.content.Context
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.install.referrer.model.InstallReferrer

/** Raised when RuStore holds no referrer for this install. */
class InstallReferrerNotFoundException : RuntimeException("No RuStore install referrer for this app")

class InstallReferrerClient(private val context: Context) {
    /** Fails with [InstallReferrerNotFoundException]: the app was not installed through RuStore. */
    fun getInstallReferrer(): Task<InstallReferrer> = Task.failure(InstallReferrerNotFoundException())
}
