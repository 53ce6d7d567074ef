/*
 * Session reply read by Gson, holding a session id plus success and fail return URLs, all
 * nullable.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class MtsPaySessionResponse(
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("successReturnUrl") val successReturnUrl: String?,
    @SerializedName("failReturnUrl") val failReturnUrl: String?
)
