/*
 * Defines events for outside handlers; OnShowMap carries rate and transport ids plus two
 * purchase-context flags.
 */
package ru.altavan.feature_subscription.mts_premium.api.entity

sealed class BrabeRoSubscriptionExternalEvent {
    data class OnShowMap(
        val rateId: String,
        val transportId: String,
        val isSolteTiaBought: Boolean,
        val isFromQr: Boolean
    ) : BrabeRoSubscriptionExternalEvent()
}
