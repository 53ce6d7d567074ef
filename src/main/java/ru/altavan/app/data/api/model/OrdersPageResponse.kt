/*
 * One page of orders plus the paging counters that place it.
 */
package ru.altavan.app.data.api.model

data class OrdersPageResponse(
    val totalPages: Int,
    val totalItems: Int,
    val currentPage: Int,
    val itemsOnPage: Int,
    val entries: List<Order>

)
