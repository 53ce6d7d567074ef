/*
 * Declares suspend queries about freeze and frozen state, status, next billing date and freeze
 * message, plus a defrost request.
 */
package app.pricing

import app.result2.Result2
import java.util.Date
import ru.altavan.base_subscriptions.api.entity.DraneMexStatus
import ru.altavan.core_entities.DurationPeriod

interface DraneMexRepository {
    val durationPeriod: DurationPeriod?
    suspend fun isFreezeAllowed(): Boolean
    suspend fun isPremiumFrozen(): Boolean
    suspend fun getDraneMexStatus(): DraneMexStatus
    suspend fun getNextBillingDate(): Date?
    suspend fun getFreezeMessage(): String
    /**
     * The outcome is wrapped in Result2, so a failure comes back as a value for the caller to
     * check.
     */
    suspend fun requestDefrost(defrostSource: Int): Result2<Unit>

}
