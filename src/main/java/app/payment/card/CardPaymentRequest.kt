package app.payment.card

import s8.c_2

/**
 * Both the token id and the card are required; neither has a default.
 */
class CardPaymentRequest(
    @c_2("ssoTokenId") private val ssoTokenId: String,
    @c_2("card") private val card: CardData,
)
