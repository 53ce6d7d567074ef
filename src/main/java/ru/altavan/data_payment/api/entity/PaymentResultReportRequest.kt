/*
 * Gson-mapped report of how a payment attempt turned out: operation kind, success flag, provider,
 * method, originating surface and a string-to-string payload. Every field is nullable.
 */
package ru.altavan.data_payment.api.entity

import app.subscription4.PaymentMethod
import app.subscription4.PaymentProvider
import com.google.gson.annotations.SerializedName

data class PaymentResultReportRequest(
    @SerializedName("operationType")
    val operationType: OperationType?,
    @SerializedName("isSuccess")
    val isSuccess: Boolean?,
    @SerializedName("acquiringType")
    val acquiringType: PaymentProvider?,
    @SerializedName("apsType")
    val apsType: PaymentMethod?,
    @SerializedName("source")
    val source: Source?,
    @SerializedName("payload")
    val payload: Map<String, @JvmSuppressWildcards String>?
) {

    enum class OperationType {
        @SerializedName("card") CARD, @SerializedName("aps") APS
    }

    enum class Source {
        /**
         * Gson uses these serialized names on the wire, so WEB_VIEW is sent and read as "webview".
         */
        @SerializedName("sdk") SDK, @SerializedName("webview") WEB_VIEW, @SerializedName("app") APP
    }
}
