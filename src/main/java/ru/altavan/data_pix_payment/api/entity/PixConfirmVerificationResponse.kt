/*
 * Gson model of a verification-confirm reply; "message" and "succeeded" are each null when absent
 * from the JSON.
 */
package ru.altavan.data_pix_payment.api.entity

import com.google.gson.annotations.SerializedName

data class PixConfirmVerificationResponse(
    @SerializedName("message")
    val message: String?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
)
