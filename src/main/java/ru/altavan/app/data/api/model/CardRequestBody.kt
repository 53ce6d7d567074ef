/*
 * Request body that pairs a card cryptogram packet with the cardholder's name.
 */
package ru.altavan.app.data.api.model

import androidx.annotation.Keep

@Keep
class CardRequestBody(
        val cardCryptogramPacket: String,
        val cardHolder: String
)
