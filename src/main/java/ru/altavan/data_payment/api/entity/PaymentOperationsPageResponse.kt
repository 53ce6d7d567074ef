package ru.altavan.data_payment.api.entity

import s8.c_2

/**
 * Every field is nullable, so callers must handle each one being absent.
 */
data class PaymentOperationsPageResponse(
    @c_2("totalPages") val totalPages: Int?,
    @c_2("totalItems") val totalItems: Int?,
    @c_2("currentPage") val currentPage: Int?,
    @c_2("itemsOnPage") val itemsOnPage: Int?,
    @c_2("entries") val entries: List<PaymentOperationsResponse>?
)
