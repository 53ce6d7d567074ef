package ru.altavan.feature_subscription.impl.presentation.purchase_processing

/**
 * Events the purchase-processing view model receives; the container fragment sends
 * OnProcessSubscription on every resume.
 */
sealed class PurchaseProcessingIntent {
    data object OnButtonClick : PurchaseProcessingIntent()
    data object OnProcessSubscription : PurchaseProcessingIntent()
    data object OnRenewSubscription : PurchaseProcessingIntent()
    data object BuySubscription : PurchaseProcessingIntent()
}
