package ru.altavan.data_qpay.api.entity

import s8.c_2

/**
 * Status defaults to null, so an instance can be built from invoiceId alone.
 */
data class QpayStatusResponse(
    @c_2("invoiceId")
    val invoiceId: String?,
    @c_2("status")
    val status: QpayPaymentStatus? = null,
) {
    enum class QpayPaymentStatus {
        @c_2("Created")
        CREATED,
        @c_2("Fulfilled")
        FULFILLED,
        @c_2("InvoiceNotFound")
        INVOICE_NOT_FOUND,
        @c_2("Failed")
        FAILED,
    }
}
