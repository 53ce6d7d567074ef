/*
 * Events the buy-confirmation sheet sends to its view model through onEvent; a card change carries
 * the new card's view data.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet

import ru.altavan.base_cards.CardViewData

sealed class BuyConfirmAction {
    data object OnCardClicked : BuyConfirmAction()

    data object OnFetchData : BuyConfirmAction()

    data class OnCardChange(val cardView: CardViewData) : BuyConfirmAction()

    data object OnBuyClicked : BuyConfirmAction()
}
