package ru.altavan.data_pix_payment.api.entity

import s8.c_2

/**
 * Only paymentStatus defaults to null; every other argument must be passed, even when null.
 */
data class PixPaymentResponse(
    @c_2("paymentInternalId")
    val paymentInternalId: String?,
    @c_2("pixLink")
    val pixLink: String?,
    @c_2("amount")
    val amount: Int?,
    @c_2("paymentStatus")
    val paymentStatus: PixPaymentStatus? = null,
    @c_2("paymentExpireTimeInSeconds")
    val paymentExpireTimeInSeconds: Int?,
    @c_2("paymentLiveTimeInSeconds")
    val paymentLiveTimeInSeconds: Int?
) {
    enum class PixPaymentStatus {
        @c_2("Created")
        CREATED,

        @c_2("Fulfilled")
        FULFILLED,

        @c_2("Failed")
        FAILED,

        @c_2("WaitingPIXCreation")
        WAITING_PIX_CREATION,

        @c_2("PaymentNotFound")
        PAYMENT_NOT_FOUND
    }
}
