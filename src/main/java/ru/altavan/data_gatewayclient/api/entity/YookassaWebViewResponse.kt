/*
 * Wraps one nullable URL string that Gson reads from JSON.
 */
package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

data class YookassaWebViewResponse(
    @SerializedName("confirmationUrl")
    val confirmationUrl: String?
)
