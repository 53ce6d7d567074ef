/*
 * Request body that carries a single promo code string.
 */
package ru.altavan.app.data.api.model.wallet.promocode

data class PromoCodeRequestBody(
    val promoCode: String
)
