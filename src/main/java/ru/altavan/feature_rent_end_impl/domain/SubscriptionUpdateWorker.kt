/*
 * A WorkManager coroutine job that waits five seconds, then asks the Koin-injected subscription
 * repository to reload the user's subscriptions with a forced update.
 */
package ru.altavan.feature_rent_end_impl.domain

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.data_subscription.api.entity.SubscriptionRepository

class SubscriptionUpdateWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {
    private val service: SubscriptionRepository by inject()

    override suspend fun doWork(): Result {
        delay(5000)
        // The fetch's return value is ignored, so the job reports success whenever this call
        // returns without throwing.
        service.getMySubscriptions(forceUpdate = true)
        return Result.success()
    }

    private companion object
}
