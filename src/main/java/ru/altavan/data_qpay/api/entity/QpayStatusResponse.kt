/*
 * Gson model of an invoice status reply. Its status string maps onto the nested enum through
 * serialized names set on each constant.
 */
package ru.altavan.data_qpay.api.entity

import com.google.gson.annotations.SerializedName

data class QpayStatusResponse(
    @SerializedName("invoiceId")
    val invoiceId: String?,
    @SerializedName("status")
    val status: QpayPaymentStatus? = null,
) {
    /**
     * Gson matches the exact casing set on each constant, and a status string not listed here
     * comes out as null.
     */
    enum class QpayPaymentStatus {
        @SerializedName("Created")
        CREATED,
        @SerializedName("Fulfilled")
        FULFILLED,
        @SerializedName("InvoiceNotFound")
        INVOICE_NOT_FOUND,
        @SerializedName("Failed")
        FAILED,
    }
}
