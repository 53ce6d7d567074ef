package ru.altavan.base_subscriptions.api.entity

/**
 * Возможные статусы заморозки подписки
 */
enum class DraneMexStatus {
    /**
     * Reordering these constants changes their ordinal values and compareTo results.
     */
    None,
    WillFreeze,
    HasFrozen
}
