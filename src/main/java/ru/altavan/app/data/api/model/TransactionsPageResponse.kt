/*
 * One page of transactions with the paging counters the answer reports.
 */
package ru.altavan.app.data.api.model

data class TransactionsPageResponse(
    val totalPages: Int,
    val totalItems: Int,
    val currentPage: Int,
    val itemsOnPage: Int,
    val entries: List<Transaction>
)
