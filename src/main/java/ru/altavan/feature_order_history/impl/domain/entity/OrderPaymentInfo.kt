/*
 * Carries an order's payment breakdown as a plain data class; every field except
 * minutePacketOverrun is nullable.
 */
package ru.altavan.feature_order_history.impl.domain.entity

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
    val cashbackCredited: String?,
    val promoCode: String?,
    val discountAmount: String?,
    val mtsCashbackWithdrawn: String?,
    val minutePacketOverrun: Long
)
