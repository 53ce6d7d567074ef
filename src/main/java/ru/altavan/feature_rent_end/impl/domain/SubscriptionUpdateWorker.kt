/*
 * Runs as a WorkManager job that forces a fresh load of the user's subscriptions from a repository
 * supplied by Koin, then reports success.
 */
package ru.altavan.feature_rent_end.impl.domain

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.data_subscription.api.entity.SubscriptionRepository

class SubscriptionUpdateWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    private val repository by inject<SubscriptionRepository>()

    override suspend fun doWork(): Result {
        // Any exception thrown by this call is not caught here.
        repository.getMySubscriptions(forceUpdate = true)
        return Result.success()
    }
}
