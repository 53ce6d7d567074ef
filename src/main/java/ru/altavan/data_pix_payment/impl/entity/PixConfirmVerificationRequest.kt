/*
 * Holds a single nullable action string that Gson serializes under the JSON key "action".
 */
package ru.altavan.data_pix_payment.impl.entity

import com.google.gson.annotations.SerializedName

data class PixConfirmVerificationRequest(
        @SerializedName("action")
        val action: String?,
)
