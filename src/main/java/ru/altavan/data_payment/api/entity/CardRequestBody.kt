/*
 * Request body that Gson serializes, carrying a card cryptogram packet and the cardholder name.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class CardRequestBody(
    @SerializedName("cardCryptogramPacket") val cardCryptogramPacket: String?,
    @SerializedName("cardHolder") val cardHolder: String?
)
