/*
 * Holds the payment redirect address the server returns, which may be absent.
 */
package ru.altavan.api_meldetor.api.entity

data class PaymentRedirectResponse(
    val redirectUrl: String?,
)
