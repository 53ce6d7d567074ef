package ru.altavan.feature_subscription.impl.presentation.purchase_processing

/**
 * Singleton signals for buying a subscription, renewing one, or opening the map after purchase
 * processing.
 */
sealed class PurchaseProcessingEffect {
    data object BuySubscription : PurchaseProcessingEffect()
    data object RenewSubscription : PurchaseProcessingEffect()
    data object OnOpenMap : PurchaseProcessingEffect()
}
