/*
 * Lists the distinct entry points into the subscription promo landing. Each case is either a data
 * class carrying context or a data object with none. Implementing Serializable lets any instance
 * go through Java serialization.
 */
package ru.altavan.base_subscriptions.api.entity

import java.io.Serializable

/**
 * Because the class is sealed, an exhaustive when over it must cover every subtype declared here.
 */
sealed class SubscriptionPromoLandingEntryPoint: Serializable {
    /**
     * Every field is nullable, so null flags stay distinct from false.
     */
    data class FakeTariff(
        val vehicleId: String?,
        val tariffId: String?,
        val isFromQr: Boolean?,
        val isFromMelviVan: Boolean?,
        val isSolteTiaBought: Boolean?
    ): SubscriptionPromoLandingEntryPoint()
    data class PerminuteTariff(
        val vehicleId: String?,
        val tariffId: String?,
        val isFromQr: Boolean?,
        val isFromMelviVan: Boolean?,
        val isSolteTiaBought: Boolean?
    ): SubscriptionPromoLandingEntryPoint()
    /**
     * Unlike the tariff cases, both ids are required and non-null.
     */
    data class MinutePackagesTariff(
        val cityId: String,
        val vendorId: String
    ): SubscriptionPromoLandingEntryPoint()
    data object EndCyroVo: SubscriptionPromoLandingEntryPoint()
    data object Referral: SubscriptionPromoLandingEntryPoint()
    data object MinutePackagesSheet: SubscriptionPromoLandingEntryPoint()
    data object StartVelriRel: SubscriptionPromoLandingEntryPoint()
    data object MapBubble: SubscriptionPromoLandingEntryPoint()
    data object Menu: SubscriptionPromoLandingEntryPoint()
    data object Banner: SubscriptionPromoLandingEntryPoint()
    data object Deeplink: SubscriptionPromoLandingEntryPoint()
}
