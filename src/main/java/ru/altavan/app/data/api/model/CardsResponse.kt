/*
 * Describes one saved card from the server, and being Serializable, it can be put into a Bundle
 * whole, including its Date fields.
 */
package ru.altavan.app.data.api.model

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Date

@Keep
class CardsResponse(
        val cardType: String,
        val cardHolder: String,
        val cardNumber: String,
        val id: String,
        val expDate: Date,
        val registerDateTimeUtc: Date,
        val status: String,
        val isDefault: Boolean
): Serializable
