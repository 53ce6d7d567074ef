/*
 * Holds one immutable snapshot of the add-card screen. AddCardViewModel replaces it through copy
 * on every change, and the defaults describe an empty form focused on the number field.
 */
package app.cardbinding.ui

import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_card_binding.impl.presentation.entity.BankCardView

/**
 * isNumberValid and isDateValid start as true, but isCvvValid starts as false. payload collects
 * diagnostic keys until setBindingSuccess reports it and clears it.
 */
data class CardBindingState(
    val isFromWallet: Boolean = false,
    val cardNumber: String = "",
    val cardDate: String = "",
    val cvv: String = "",
    val formattedNumber: String = "",
    val cardType: BankCardView.CardType? = null,
    val bindingCardType: String = "",
    val amplitudePaymentMethod: String = "",
    val enteringCardState: CardField = CardField.Number,
    val isEnableExpiredCard: Boolean = false,
    val isNumberValid: Boolean = true,
    val isDateValid: Boolean = true,
    val isCvvValid: Boolean = false,
    val isBindingEnabled: Boolean = false,
    val isGPayFlagEnabled: Boolean = false,
    val screenState: BindingScreenState = BindingScreenState.CardEntering,
    val errorMessage: String = "",
    val disableHold: Boolean = false,
    val isFieldFocused: Boolean = true,
    val countryCode: String = "",
    val humoBins: List<String> = emptyList(),
    val uzcardBins: List<String> = emptyList(),
    val cardViewData: CardViewData? = null,
    val payload: Map<String, String> = emptyMap(),
)
