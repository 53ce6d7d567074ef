/*
 * Gson model of a PIX payment: internal id, payment link, amount, status, and expire and live
 * times in seconds. Every field is nullable, so callers must handle absent values.
 */
package ru.altavan.data_pix_payment.api.entity

import com.google.gson.annotations.SerializedName

data class PixPaymentResponse(
    @SerializedName("paymentInternalId")
    val paymentInternalId: String?,
    @SerializedName("pixLink")
    val pixLink: String?,
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("paymentStatus")
    val paymentStatus: PixPaymentStatus? = null,
    @SerializedName("paymentExpireTimeInSeconds")
    val paymentExpireTimeInSeconds: Int?,
    @SerializedName("paymentLiveTimeInSeconds")
    val paymentLiveTimeInSeconds: Int?
) {
    /**
     * Gson matches the server's status strings to these constants by their SerializedName values,
     * so "WaitingPIXCreation" becomes WAITING_PIX_CREATION. An unrecognised string becomes null.
     */
    enum class PixPaymentStatus {
        @SerializedName("Created")
        CREATED,

        @SerializedName("Fulfilled")
        FULFILLED,

        @SerializedName("Failed")
        FAILED,

        @SerializedName("WaitingPIXCreation")
        WAITING_PIX_CREATION,

        @SerializedName("PaymentNotFound")
        PAYMENT_NOT_FOUND
    }
}
