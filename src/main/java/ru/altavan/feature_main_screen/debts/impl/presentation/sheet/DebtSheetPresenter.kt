/*
 * Maps debt-sheet events onto Orbit MVI intents over a DebtsState seeded with the debt, transport
 * type and debt type. Only card events change state, through reduce on defaultCard. Every click
 * just posts a one-off ScreenEffect.
 */
package ru.altavan.feature_main_screen.debts.impl.presentation.sheet

import app.debts2.DebtsState
import app.mvi.LegacyMviViewModel
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType

class DebtSheetPresenter(
	private val cardInteractor: CardInteractor,
	debt: String,
	transportType: TransportType,
	debtType: DebtType,
) :
	LegacyMviViewModel<DebtsState, ScreenEffect, DebtSheetEvent>(
		DebtsState(transportType = transportType, debtType = debtType, debt = debt)
	) {
	/**
	 * The when is exhaustive over the sealed event class, so a new DebtSheetEvent subtype will not
	 * compile until it is routed here.
	 */
	override fun handleEvent(event: DebtSheetEvent) {
		when (event) {
			DebtSheetEvent.OnResume -> onResume()
			DebtSheetEvent.OnReplenishClick -> onReplenishClicked()
			DebtSheetEvent.OnRetryPaymentClicked -> onRetryPaymentClicked()
			DebtSheetEvent.OnPayClicked -> onPayClicked()
			DebtSheetEvent.OnCloseClicked -> handleCloseClicked()
			DebtSheetEvent.OnSelectCardClicked -> onSelectCardClicked()
			is DebtSheetEvent.OnCardChanged -> onCardChanged(event.bankCardView)
			DebtSheetEvent.OnCardDeleted -> reloadCard()
		}
	}

	private fun handleCloseClicked() = intent {
		postSideEffect(ScreenEffect.Dismiss)
	}

	private fun loadCard() = intent {
		// Requests only a card usable for payments. The result replaces whatever card the sheet
		// held, including one picked through OnCardChanged.
		val bankCardView = cardInteractor.getSelectedCard(isOnlyPayments = true)
		reduce { state.copy(defaultCard = bankCardView) }
	}

	private fun onCardChanged(cardViewData: CardViewData) = intent {
		reduce { state.copy(defaultCard = cardViewData) }
	}

	private fun reloadCard() = loadCard()

	private fun onPayClicked() = intent {
		postSideEffect(ScreenEffect.ShowPay)
	}

	private fun onReplenishClicked() = intent {
		postSideEffect(ScreenEffect.OpenReplenishScreen)
	}

	private fun onSelectCardClicked() = intent {
		postSideEffect(ScreenEffect.ShowSelectCard)
	}

	/**
	 * Retry posts the same ShowPay effect as the first pay click, so the effect alone cannot tell
	 * the two apart.
	 */
	private fun onRetryPaymentClicked() = intent {
		postSideEffect(ScreenEffect.ShowPay)
	}

	private fun onResume() = loadCard()
}
