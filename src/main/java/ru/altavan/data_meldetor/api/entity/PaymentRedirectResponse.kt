/*
 * Gson-decoded reply body carrying a redirect URL, which may be null.
 */
package ru.altavan.data_meldetor.api.entity

import com.google.gson.annotations.SerializedName

data class PaymentRedirectResponse(
    @SerializedName("redirectUrl")
    val redirectUrl: String?,
)
