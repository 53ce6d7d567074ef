/*
 * One order-history row: a required date, with an optional month name and an optional last price.
 */
package ru.altavan.feature_menu_impl.presentation.entity

import java.util.Date

data class OrdersHistoryModel(
    val date: Date,
    val monthName: String?,
    val lastPrice: String?
)
