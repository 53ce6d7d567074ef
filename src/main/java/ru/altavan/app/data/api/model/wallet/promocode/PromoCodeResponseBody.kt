/*
 * Response body holding only a single success flag.
 */
package ru.altavan.app.data.api.model.wallet.promocode

data class PromoCodeResponseBody(
    val success: Boolean
)
