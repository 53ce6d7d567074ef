/*
 * Defines the closed set of actions for the subscription purchase sheet: opening links, choosing a
 * card, moving to the purchase or management screen, loading data and showing an error toast; a
 * `when` over it must cover every subclass.
 */
package app.subscription.buy

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody

/**
 * Контракт действий пользователя на экране покупки подписки.
 * Каждое действие описывает намерение пользователя или результат загрузки данных.
 */
sealed class SubscriptionBuyAction {
    /** Пользователь закрыл экран покупки подписки. */
    data object CloseClick : SubscriptionBuyAction()

    data class OpenMtsDetailsLink(
        val url: String,
    ): SubscriptionBuyAction()

    data class OpenMtsPolicyLink(
        val url: String,
    ): SubscriptionBuyAction()

    data object OpenCardSelectSheet: SubscriptionBuyAction()

    /**
     * Duration period and purchase scenario are nullable, so this action can be built without
     * either.
     */
    data class OpenSubscriptionProcessScreen (
        val subscriptionId: String,
        val subscriptionType: String,
        val durationPeriod: DurationPeriod?,
        val purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
    ) : SubscriptionBuyAction()

    data class OpenManagement(val subscriptionId: String) : SubscriptionBuyAction()

    /**
     * Has no parameters, so every data request looks the same.
     */
    data object FetchData : SubscriptionBuyAction()

    data class ErrorToast(val message: String) : SubscriptionBuyAction()
}
