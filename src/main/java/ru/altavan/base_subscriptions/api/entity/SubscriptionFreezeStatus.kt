package ru.altavan.base_subscriptions.api.entity

/**
 * Where a subscription stands against the last freeze (SubscriptionFreezeRepository.freezeSubscription):
 * already frozen, renewing or ending after the freeze date, its last purchase before it, or none of these.
 */
enum class SubscriptionFreezeStatus {
    FROZEN,
    NOT_FROZEN,
    PRE_FREEZE,
    PRE_FREEZE_LAST_PURCHASE,
}
