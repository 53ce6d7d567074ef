/*
 * Response wrapper holding an Order that may be null.
 */
package ru.altavan.app.data.api.model

data class FinishOrderResponse(
    val order: Order?,
)
