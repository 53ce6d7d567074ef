package ru.altavan.feature_card_select.impl.presentation

import app.subscription4.PaymentMethod
import ru.altavan.base_mts_pay.entity.MtsPayBindingState

/**
 * What the card selection sheet, its rows and its host send to CardSelectViewModel.
 */
sealed class CardSelectIntent {
    /** The sheet is shown again: cards, default card and payment methods are loaded. */
    data object LoadCards : CardSelectIntent()
    data object AddCard : CardSelectIntent()
    data object BackPressed : CardSelectIntent()
    data object BonusesClicked : CardSelectIntent()
    /** The Kaspi row: the payment redirect is fetched and opened. */
    data object MeldetorPayment : CardSelectIntent()
    /** The MTS cashback row: the cashback balance is chosen to pay with. */
    data object ClearMtsCashback : CardSelectIntent()
    data class SelectDefaultCard(val cardId: String) : CardSelectIntent()
    data class DeleteCardConfirmed(val cardId: String) : CardSelectIntent()
    data class SelectAcquiring(val method: PaymentMethod) : CardSelectIntent()
    /** A card was bound or MTS Pay finished: the card list is fetched again. */
    data object CardsUpdated : CardSelectIntent()
    data class AddPaymentMethodTapped(val type: String) : CardSelectIntent()
    data class AddPaymentMethodResult(val type: String) : CardSelectIntent()
    data class MtsPayBindingResult(val state: MtsPayBindingState) : CardSelectIntent()
    data object ShowPaymentMethods : CardSelectIntent()
    data object SelectCardForPayment : CardSelectIntent()
    /** The MTS cashback switch in the header. */
    data class MtsCashbackSwitched(val isTurnedOn: Boolean) : CardSelectIntent()
}
