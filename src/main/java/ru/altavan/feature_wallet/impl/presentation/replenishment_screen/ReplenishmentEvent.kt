/*
 * Models the inputs the replenishment screen sends to its view model. These range from lifecycle
 * signals, such as fetching data and logging that the screen opened, to user actions that edit the
 * amount, pick a card, bonus or method, submit, or go back.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen

import androidx.compose.ui.text.input.TextFieldValue
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.BonusView

sealed class ReplenishmentEvent {
    data object OnFetchData : ReplenishmentEvent()
    data object OnReplenish : ReplenishmentEvent()
    data object OnSelectReplenishMethod : ReplenishmentEvent()
    data object OnLogOpenScreen : ReplenishmentEvent()
    data object OnUpdateAps : ReplenishmentEvent()
    /**
     * Carries the whole field value, selection included, not just the text.
     */
    data class OnValueChange(val value: TextFieldValue) : ReplenishmentEvent()
    data class OnCardChange(val card: CardViewData) : ReplenishmentEvent()
    data object OnBackClick : ReplenishmentEvent()
    data class OnBonusChoose(val bonus: BonusView) : ReplenishmentEvent()
    data class OnMtsCashbackSelected(val amount: Int) : ReplenishmentEvent()
}
