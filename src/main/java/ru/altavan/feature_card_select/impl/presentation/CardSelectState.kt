/*
 * Holds the immutable state that the card selection sheet renders: linked cards, the default card,
 * replenishment payment methods and the selected one, bonus and cashback data, and several feature
 * and app flags. Every field has a default, so an empty instance means no cards, no methods and
 * cashback Unavailable.
 */
package ru.altavan.feature_card_select.impl.presentation

import app.subscription4.PaymentMethod
import ru.altavan.base_cards.CardViewData

/**
 * Changes are made with copy, as MtsCashbackTurnedOnCollector does for
 * isMtsCashbackRidePaymentTurnedOn.
 */
data class CardSelectState(
    val bonusesCount: Long = 0L,
    val bonusesCountString: String = "",
    val bindCards: List<CardViewData> = emptyList(),
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val replenishmentApses: List<PaymentMethod> = emptyList(),
    val selectedReplenishmentAps: PaymentMethod? = null,
    val showBonuses: Boolean = false,
    val showMtsCashbackSwitch: Boolean = false,
    val isBonusesOffersAvailable: Boolean = false,
    val isSberInstalled: Boolean = false,
    val isMtsPayEnabled: Boolean = false,
    val mtsCashbackBalance: MtsCashbackBalance = MtsCashbackBalance.Unavailable,
    val isMtsCashbackRidePaymentEnabled: Boolean = false,
    val isMtsCashbackRidePaymentTurnedOn: Boolean = false,
    val isTinkoffInstalled: Boolean = false,
    val isSheetDisplayed: Boolean = false
)
