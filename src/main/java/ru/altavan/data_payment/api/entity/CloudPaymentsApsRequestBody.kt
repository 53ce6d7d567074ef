/*
 * Request body that Gson serializes, holding nullable card pay type, URL and OS strings.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class CloudPaymentsApsRequestBody(
    @SerializedName("cardPayType") val cardPayType: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("os") val os: String?
)
