/*
 * User actions and lifecycle signals handled by the debt sheet's presenter. Only OnCardChanged
 * carries data, the chosen card; the others are payload-free singletons.
 */
package ru.altavan.feature_main_screen.debts.impl.presentation.sheet

import ru.altavan.base_cards.CardViewData

sealed class DebtSheetEvent {
	data class OnCardChanged(val bankCardView: CardViewData) : DebtSheetEvent()
	data object OnPayClicked : DebtSheetEvent()
	data object OnCloseClicked : DebtSheetEvent()
	data object OnSelectCardClicked : DebtSheetEvent()
	data object OnCardDeleted : DebtSheetEvent()
	data object OnRetryPaymentClicked : DebtSheetEvent()
	data object OnResume : DebtSheetEvent()
	data object OnReplenishClick : DebtSheetEvent()
}
