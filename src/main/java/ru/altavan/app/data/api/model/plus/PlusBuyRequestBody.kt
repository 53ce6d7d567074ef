/*
 * Request body pairing a subscription id with a period string.
 */
package ru.altavan.app.data.api.model.plus

data class PlusBuyRequestBody(
    val subscriptionId: String,
    val period: String
)
