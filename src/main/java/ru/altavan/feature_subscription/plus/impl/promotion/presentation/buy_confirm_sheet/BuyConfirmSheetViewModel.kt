/*
 * Drives a purchase-confirmation bottom sheet. onEvent routes each BuyConfirmAction to a private
 * handler. Each handler runs in a viewModelScope coroutine and either updates PlusBuyConfirmState
 * or emits a SheetEffect. OnFetchData fills the state from the argument and the default card, and
 * startPurchase later reads that state, so the fetch is expected before a buy.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import plus.confirm.PlusBuyConfirmState
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.plus.api.entity.PlusBuyConfirmSheetArgument

class BuyConfirmSheetViewModel(
    private val argument: PlusBuyConfirmSheetArgument,
    private val cardInteractor: CardInteractor,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<PlusBuyConfirmState, SheetEffect, BuyConfirmAction>(
    PlusBuyConfirmState()
) {

    /**
     * The when covers every action type. OnCardClicked and a buy with no card both end in the
     * OpenCardSelectSheet effect.
     */
    override fun onEvent(event: BuyConfirmAction) {
        when (event) {
            is BuyConfirmAction.OnCardChange -> onCardSelected(event.cardView)
            BuyConfirmAction.OnFetchData -> onPeriodSelected()
            BuyConfirmAction.OnCardClicked -> closeSheet()
            BuyConfirmAction.OnBuyClicked -> startPurchase()
        }
    }

    private fun startPurchase() {
        viewModelScope.launch {
            // Only a card that is not NoCardViewData opens the purchase flow. The period and trial
            // flag come from selectedPeriodData, which onPeriodSelected copies from the argument.
            if (state.value.defaultCard !is CardViewData.NoCardViewData) {
                emitSideEffect(
                    SheetEffect.OpenSubscriptionProcessScreen(
                        argument.entryPoint,
                        state.value.selectedPeriodData.period,
                        state.value.selectedPeriodData.isTrialAvailable
                    )
                )
            } else {
                closeSheet()
            }
        }
    }

    private fun onCardSelected(cardView: CardViewData) {
        viewModelScope.launch {
            updateState {
                copy(defaultCard = cardView)
            }
        }
    }

    private fun closeSheet() {
        viewModelScope.launch {
            emitSideEffect(SheetEffect.OpenCardSelectSheet)
        }
    }

    private fun onPeriodSelected() {
        viewModelScope.launch {
            // The card is awaited before the single updateState, so card, price and period land in
            // the state together.
            val defaultCard = cardInteractor.getDefaultCard(false)

            updateState {
                copy(
                    defaultCard = defaultCard,
                    price = argument.price,
                    selectedPeriodData = argument.selectedPeriodData
                )
            }
            // This is logged after the state update, once for each OnFetchData.
            analyticsLogger.logEvent("subs_period_selection_screen_view")
        }
    }

    companion object
}
