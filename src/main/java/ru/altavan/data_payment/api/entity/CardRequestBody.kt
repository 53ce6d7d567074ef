package ru.altavan.data_payment.api.entity

import s8.c_2

/**
 * Request body for a card. Either value may be null when built.
 */
data class CardRequestBody(
    @c_2("cardCryptogramPacket") val cardCryptogramPacket: String?,
    @c_2("cardHolder") val cardHolder: String?
)
