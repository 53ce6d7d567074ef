/*
 * Carries one order's receipts together with backend errors and a success flag.
 */
package ru.altavan.app.data.api.model.order_history

import ru.altavan.app.data.api.model.common.BackendErrorItem

/**
 * Receipts and errors default to empty lists when the caller leaves them out.
 */
data class OrderReceiptsResponse(

    val orderId: String,

    val receipts: List<String> = emptyList(),

    val errors: List<BackendErrorItem> = emptyList(),

    val succeeded: Boolean
)
