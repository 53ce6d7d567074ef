/*
 * Lists the inputs the select-period sheet and its view send to SelectPeriodViewModel through
 * onEvent. The object cases carry no data, while the data classes carry a chosen period, a card or
 * a legal link tag. Because the class is sealed, a when over it can cover every case without an
 * else branch.
 */
package ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

sealed class SelectPeriodEvent {

    internal data object OnFetchData :
        SelectPeriodEvent()

    internal data object OnInitObservers :
        SelectPeriodEvent()

    internal data object OnBackClicked :
        SelectPeriodEvent()

    internal data object OnBuyClicked :
        SelectPeriodEvent()

    internal data object OnCardClicked :
        SelectPeriodEvent()

    internal data object OnChangePeriodClicked :
        SelectPeriodEvent()

    internal data object OnDismissDialogClick :
        SelectPeriodEvent()

    internal data class OnPeriodSelected(
        val selectedPeriodView: SubscriptionPeriodView
    ) : SelectPeriodEvent()

    /**
     * The sheet also sends this with NoCardViewData when a card is deleted.
     */
    internal data class OnCardChanged(
        val cardView: CardViewData
    ) : SelectPeriodEvent()

    internal data class OnLegalUrlClicked(
        val tag: String
    ) : SelectPeriodEvent()
}
