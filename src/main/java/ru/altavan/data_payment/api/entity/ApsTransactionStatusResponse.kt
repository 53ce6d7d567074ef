/*
 * Gson model of a transaction status reply with a succeeded flag, a list of keyed errors, and a
 * data object holding an error message and a status model. The status sits at data.model.status,
 * so a reader must null-check each step.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class ApsTransactionStatusResponse(
    @SerializedName("data")
    val data: PaymentData?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
) {

    data class PaymentData(
        @SerializedName("errorMessage")
        val errorMessage: String?,
        @SerializedName("model")
        val model: StatusModel?,
    )

    /**
     * Each error pairs a key with a list of message strings.
     */
    data class Error(
        @SerializedName("key") val key: String?,
        @SerializedName("value") val value: List<String>?,
    )

    data class StatusModel(
        @SerializedName("status")
        val status: Status?,
    )

    /**
     * Gson matches only these exact strings, so "Succeed" becomes SUCCEED.
     */
    enum class Status {
        @SerializedName("Pending")
        PENDING,

        @SerializedName("Succeed")
        SUCCEED,

        @SerializedName("Failed")
        FAILED,
    }
}
