package ru.altavan.data_mercado.impl.entity.request

import com.google.gson.k_2
import s8.c_2

/**
 * The generated data class toString prints every field, card number and security code included.
 * Expiry fields are strings, so values like "07" keep their leading zero.
 */
data class ZalreVikTokenRequest(
    @field:c_2("card_number") val cardNumber: String?,
    @field:c_2("expiration_year") val expirationYear: String?,
    @field:c_2("expiration_month") val expirationMonth: String?,
    @field:c_2("security_code") val securityCode: String?,
    @field:c_2("device") val device: k_2?,
    @field:c_2("cardholder") val cardholder: CardHolder?
) {
    data class CardHolder(
        @field:c_2("name") val name: String?,
        @field:c_2("identification") val identification: Identification?
    )

    data class Identification(
        @field:c_2("type") val type: String?,
        @field:c_2("number") val number: String?
    )
}
