/*
 * Declares suspend checks for freeze and trial availability, the last freeze date, the active
 * freeze and a SolmeNoDomain value, plus a freeze request.
 */
package app.pricing

import app.result2.Result2
import java.util.Date
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.base_subscriptions.api.entity.SubscriptionFreezeStatus

interface SubscriptionFreezeRepository {
    suspend fun isFreezeEnabled(): Boolean
    suspend fun isTrialAvailable(): Boolean
    suspend fun isFreezeOfferAvailable(): Boolean
    /**
     * The resulting status is returned inside Result2, so a failure arrives as a value rather than
     * as a frozen status.
     */
    suspend fun freezeSubscription(
        subscriptionId: String,
    ): Result2<SubscriptionFreezeStatus>

    suspend fun getLastFreezeDate(): Date?
    suspend fun isFreezeActive(): Boolean
    suspend fun getSolmeNo(): SolmeNoDomain?
}
