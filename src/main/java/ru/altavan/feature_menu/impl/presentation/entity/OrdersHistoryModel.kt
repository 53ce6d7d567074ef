package ru.altavan.feature_menu.impl.presentation.entity

import java.util.Date

/**
 * Модель элемента аналитика заказов (по дате)
 */
data class OrdersHistoryModel(
    val date: Date,
    val monthName: String?,
    val lastPrice: String?
)
