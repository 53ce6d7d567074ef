/*
 * Gson model of the payglink response; authUrl is null when auth_url is absent.
 */
package ru.altavan.data_torbetro.api.entity

import com.google.gson.annotations.SerializedName

data class TorbeTroResponse(
    @SerializedName("auth_url")
    val authUrl: String?
)
