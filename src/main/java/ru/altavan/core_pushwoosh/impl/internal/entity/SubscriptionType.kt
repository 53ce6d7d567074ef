package ru.altavan.core_pushwoosh.impl.internal.entity

/**
 * The user's active subscription as PushWooshMapper reports it (from UserSubscriptionDatabaseEntity.Code).
 */
internal enum class SubscriptionType {
    PLUS, MTS_PRIME, MTS, CITY
}
