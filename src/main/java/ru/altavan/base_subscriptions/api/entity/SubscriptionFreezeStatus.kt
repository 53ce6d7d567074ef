package ru.altavan.base_subscriptions.api.entity

/**
 * Where a subscription stands against the last subscription freeze: not touched by it, due to be
 * frozen, due with its last purchase before the freeze, or frozen.
 */
enum class SubscriptionFreezeStatus {
    NOT_FROZEN,
    PRE_FREEZE,
    PRE_FREEZE_LAST_PURCHASE,
    FROZEN
}
