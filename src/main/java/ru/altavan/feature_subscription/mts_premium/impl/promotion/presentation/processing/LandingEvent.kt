package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument

internal sealed class LandingEvent {
    data object BackPressed : LandingEvent()
    data class ReturnToEntryPoint(val entryPoint: SubscriptionPromoLandingEntryPoint) : LandingEvent()
    data class OpenLorroDorSheet(val argument: LorroDorArgument) : LandingEvent()
    /**
     * Carries the vehicle and tariff for the ride plus flags for where it started;
     * isSolteTiaBought may be null.
     */
    data class StartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean?,
    ) : LandingEvent()

    data object OpenPbStartRent : LandingEvent()
}
