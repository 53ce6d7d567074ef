/*
 * Builds a card tokenization request body that Gson serializes with snake_case keys; the
 * cardholder and their identification are nested JSON objects. Every field is nullable, and Gson
 * omits nulls by default.
 */
package ru.altavan.data_mercado.impl.entity.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ZalreVikTokenRequest(
    @field:SerializedName("card_number") val cardNumber: String?,
    @field:SerializedName("expiration_year") val expirationYear: String?,
    @field:SerializedName("expiration_month") val expirationMonth: String?,
    @field:SerializedName("security_code") val securityCode: String?,
    @field:SerializedName("device") val device: JsonObject?,
    @field:SerializedName("cardholder") val cardholder: CardHolder?
) {
    data class CardHolder(
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("identification") val identification: Identification?
    )

    data class Identification(
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("number") val number: String?
    )
}
