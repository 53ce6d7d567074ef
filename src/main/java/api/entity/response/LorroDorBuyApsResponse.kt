/*
 * Models a JSON reply that Gson fills by the SerializedName keys: a top-level success flag, an
 * error list and a nested payment payload. Every property is nullable, so a key absent from the
 * JSON leaves null instead of failing. The payload repeats errors and succeeded, so status can
 * appear at two levels.
 */
package api.entity.response

import com.google.gson.annotations.SerializedName

data class LorroDorBuyApsResponse(
    @SerializedName("data")
    val data: PaymentData?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {

    /**
     * The inner errors and succeeded reuse the outer Error type and flag shape, so both levels
     * read the same way.
     */
    data class PaymentData(
        @SerializedName("errorMessage")
        val errorMessage: String?,
        @SerializedName("redirectUrl")
        val redirectUrl: String?,
        @SerializedName("successUrl")
        val successUrl: String?,
        @SerializedName("failUrl")
        val failUrl: String?,
        @SerializedName("qrCode")
        val qrCode: String?,
        @SerializedName("hash")
        val hash: String?,
        @SerializedName("paymentInternalId")
        val paymentInternalId: String?,
        @SerializedName("apsTransactionId")
        val apsTransactionId: String?,
        @SerializedName("pixLink")
        val pixLink: String?,
        @SerializedName("amount")
        val amount: Double?,
        @SerializedName("paymentStatus")
        val paymentStatus: String?,
        @SerializedName("paymentExpireTimeInSeconds")
        val paymentExpireTimeInSeconds: Int?,
        @SerializedName("paymentLiveTimeInSeconds")
        val paymentLiveTimeInSeconds: Int?,
        @SerializedName("comment")
        val comment: String?,
        @SerializedName("errors")
        val errors: List<Error>?,
        @SerializedName("succeeded")
        val succeeded: Boolean?
    )

    /**
     * One key maps to a list of messages, so a single key can carry several errors.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
