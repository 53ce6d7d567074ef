/*
 * Reply read by Gson, holding a confirmation URL and a nullable success flag.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class CloudPaymentsApsResponse(
    @SerializedName("confirmationUrl") val confirmationUrl: String?,
    @SerializedName("succeeded") val succeeded: Boolean?
)
