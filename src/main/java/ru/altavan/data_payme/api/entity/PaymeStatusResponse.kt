/*
 * Gson model of a status reply whose single status field is nullable and defaults to null.
 */
package ru.altavan.data_payme.api.entity

import com.google.gson.annotations.SerializedName

data class PaymeStatusResponse(
    @SerializedName("status")
    val status: PaymePaymentStatus? = null,
) {
    enum class PaymePaymentStatus {
        @SerializedName("Created")
        CREATED,

        /**
         * The wire names differ from the constant names: "Paid" maps to FULFILLED and "Error" maps
         * to FAILED.
         */
        @SerializedName("Paid")
        FULFILLED,

        @SerializedName("Error")
        FAILED
    }
}
