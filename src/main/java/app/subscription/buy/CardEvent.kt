/*
 * Defines the closed set of events for the card buy flow. Object cases carry no data, and class
 * cases carry the link, period, card or subscription id that the handler needs.
 */
package app.subscription.buy

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

/**
 * Being sealed, a when over CardEvent can cover every case without an else branch.
 */
sealed class CardEvent {

    data object OnCloseClicked : CardEvent()

    data object OnInitObservers : CardEvent()

    data object OnChangePeriodClick : CardEvent()

    data object OnFetchData : CardEvent()

    data object OnDismissDialogClick : CardEvent()

    data object OnBuyClick : CardEvent()

    data object OnCardClick : CardEvent()

    data class OnMtsPolicyClick(val policyLink: String) : CardEvent()

    data class OnMtsDetailsClick(val detailsLink: String) : CardEvent()

    data class OnPeriodSelect(val selectedPeriodView: SubscriptionPeriodView) : CardEvent()

    data class OnCardChange(val cardView: CardViewData) : CardEvent()

    data class OnOpenManagementClick(val paidSubscriptionId: String) : CardEvent()
}
