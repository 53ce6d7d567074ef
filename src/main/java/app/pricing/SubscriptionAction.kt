/*
 * Two subscription actions, renew or buy, each carrying the target subscription id.
 */
package app.pricing

sealed class SubscriptionAction {
    data class Renew(val subscriptionId: String) : SubscriptionAction() // - продлить подписку
    data class Buy(val subscriptionId: String) : SubscriptionAction()   // - купить подписку
}
