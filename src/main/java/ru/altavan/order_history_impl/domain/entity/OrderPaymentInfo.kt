/*
 * Holds one order's payment details, mostly as strings; every field is nullable, and
 * rateWithdrawnTitleId and mtsCashbackCredited are integers.
 */
package ru.altavan.order_history_impl.domain.entity

data class OrderPaymentInfo(
    val rateWithdrawnTitleId: Int?,
    val rateWithdrawn: String?,
    val activation: String?,
    val overrun: String?,
    val insurance: String?,
    val bonusWithdrawn: String?,
    val personalWithdrawn: String?,
    val summaryWithdrawn: String?,
    val mtsCashbackCredited: Int?,
    val promoCode: String?,
    val discountAmount: String?,
    val mtsCashbackWithdrawn: String?,
)
