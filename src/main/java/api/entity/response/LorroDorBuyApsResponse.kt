package api.entity.response

import s8.c_2

/**
 * All properties are nullable, so any key absent from the payload stays null; nothing here ties
 * data being present to succeeded.
 */
data class LorroDorBuyApsResponse(
    @c_2("data")
    val data: PaymentData?,
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?
) {

    /**
     * Holds its own errors and succeeded, separate from the outer ones, so the two levels can
     * disagree.
     */
    data class PaymentData(
        @c_2("errorMessage")
        val errorMessage: String?,
        @c_2("redirectUrl")
        val redirectUrl: String?,
        @c_2("successUrl")
        val successUrl: String?,
        @c_2("failUrl")
        val failUrl: String?,
        @c_2("qrCode")
        val qrCode: String?,
        @c_2("hash")
        val hash: String?,
        @c_2("paymentInternalId")
        val paymentInternalId: String?,
        @c_2("apsTransactionId")
        val apsTransactionId: String?,
        @c_2("pixLink")
        val pixLink: String?,
        @c_2("amount")
        val amount: Double?,
        @c_2("paymentStatus")
        val paymentStatus: String?,
        @c_2("paymentExpireTimeInSeconds")
        val paymentExpireTimeInSeconds: Int?,
        @c_2("paymentLiveTimeInSeconds")
        val paymentLiveTimeInSeconds: Int?,
        @c_2("comment")
        val comment: String?,
        @c_2("errors")
        val errors: List<Error>?,
        @c_2("succeeded")
        val succeeded: Boolean?
    )

    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?
    )
}
