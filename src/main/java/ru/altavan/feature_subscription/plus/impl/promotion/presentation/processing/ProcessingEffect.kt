/*
 * One-off navigation outcomes of purchase processing for the screen to act on. Each outcome
 * carries only the data its target needs, and two carry none.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument

sealed class ProcessingEffect {

    /**
     * isSolteTiaBought is nullable, unlike the other fields, so handlers must cover the null
     * case.
     */
    data class StartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean?
    ) : ProcessingEffect()

    /**
     * Holds the entry point, so the flow can route back to where the user opened the promo
     * landing.
     */
    data class ReturnToEntryPoint(val entryPoint: SubscriptionPromoLandingEntryPoint) :
        ProcessingEffect()

    data class OpenLorroDorSheet(val argument: LorroDorArgument) : ProcessingEffect()

    /**
     * Has no payload; handlers treat it like a back press.
     */
    data object BackPressed : ProcessingEffect()

    data object OpenPbStartRent : ProcessingEffect()

}
