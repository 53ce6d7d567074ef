/*
 * Holds a card number and expiry date as a serializable pair.
 */
package app.payment.model

import java.io.Serializable

class CardData(
    val cardNumber: String,
    val cardExpireDate: String,
) : Serializable
