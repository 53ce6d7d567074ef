package ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument

/**
 * Sealed, so a when over effects can be exhaustive.
 */
sealed class ProcessingEffect {

    /**
     * isSolteTiaBought is nullable, unlike the other fields, so handlers must cover the null
     * case.
     */
    data class OnStartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean?
    ) : ProcessingEffect()

    data class OnReturnToEntryPoint(val entryPoint: SubscriptionPromoLandingEntryPoint) :
        ProcessingEffect()

    data class OnOpenLorroDorSheet(val argument: LorroDorArgument) : ProcessingEffect()

    data object OnBackPressed : ProcessingEffect()

    data object OnOpenPbStartRent : ProcessingEffect()

}
