/*
 * Immutable UI state for card entry: the card, the last PAN digits, a loading flag and text
 * resources.
 */
package app.pay.card

import payment.card2.CardInfo

data class CardInputState(
    val cardInfo: CardInfo? = null,
    val cardPanLastDigits: String? = null,
    val isLoading: Boolean = false,
    val buttonPayTextResId: Int,
    val errorTextResId: Int? = null,
)
