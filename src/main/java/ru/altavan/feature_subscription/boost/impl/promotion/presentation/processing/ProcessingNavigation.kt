/*
 * Navigation commands the processing flow can issue: go back, open a sheet with its argument,
 * start a ride with vehicle and tariff ids plus source flags, or return to a given promo landing
 * entry point.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument

internal sealed class ProcessingNavigation {
    data object OnBackPressed : ProcessingNavigation()
    data class OnOpenLorroDorSheet(val argument: LorroDorArgument) : ProcessingNavigation()
    /**
     * isSolteTiaBought is nullable, unlike the other flags, so an unknown value stays distinct
     * from false.
     */
    data class OnStartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean?
    ) : ProcessingNavigation()
    data class OnReturnToEntryPoint(val entryPoint: SubscriptionPromoLandingEntryPoint) : ProcessingNavigation()
}
