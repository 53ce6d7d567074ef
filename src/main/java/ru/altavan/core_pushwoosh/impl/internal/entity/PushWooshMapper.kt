/*
 * Picks one subscription type from a user's stored subscriptions.
 */
package ru.altavan.core_pushwoosh.impl.internal.entity

import ru.altavan.core_database.api.entity.UserSubscriptionDatabaseEntity
import ru.altavan.core_database.api.entity.UserSubscriptionDatabaseEntity.Code

internal object PushWooshMapper {

    internal fun List<UserSubscriptionDatabaseEntity>.toSubscriptionType(): SubscriptionType? {
        // Only the first active entry counts, in list order; an empty list or one with no active
        // entry gives null. Because the when has no else, any new Code value needs its own branch
        // here.
        return when (firstOrNull { subscription -> subscription.isStatusActive() }?.code) {
            Code.plus -> SubscriptionType.PLUS
            Code.mtsprime -> SubscriptionType.MTS_PRIME
            Code.mts -> SubscriptionType.MTS
            Code.city -> SubscriptionType.CITY
            null -> null
        }
    }

}
