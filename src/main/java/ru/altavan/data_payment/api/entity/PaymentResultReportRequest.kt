package ru.altavan.data_payment.api.entity

import app.subscription4.PaymentMethod
import app.subscription4.PaymentProvider
import s8.c_2

/**
 * Every field is nullable. JvmSuppressWildcards keeps payload's Java type as Map<String, String>
 * instead of a wildcard-typed map.
 */
data class PaymentResultReportRequest(
    @c_2("operationType")
    val operationType: OperationType?,
    @c_2("isSuccess")
    val isSuccess: Boolean?,
    @c_2("acquiringType")
    val acquiringType: PaymentProvider?,
    @c_2("apsType")
    val apsType: PaymentMethod?,
    @c_2("source")
    val source: Source?,
    @c_2("payload")
    val payload: Map<String, @JvmSuppressWildcards String>?
) {

    enum class OperationType {
        @c_2("card") CARD, @c_2("aps") APS
    }

    enum class Source {
        @c_2("sdk") SDK, @c_2("webview") WEB_VIEW, @c_2("app") APP
    }
}
