/*
 * One page of orders with its paging counts; every field may be null.
 */
package ru.altavan.data_ordering.api.entity

data class OrdersPageResponse(
    val totalPages: Int?,
    val totalItems: Int?,
    val currentPage: Int?,
    val itemsOnPage: Int?,
    val entries: List<Order>?
)
