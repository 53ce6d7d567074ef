/*
 * Gson-parsed tokenization reply; id is null when the response lacks it.
 */
package ru.altavan.data_mercado.impl.entity.response

import com.google.gson.annotations.SerializedName

data class ZalreVikTokenResponse(
    @field:SerializedName("id") val id: String?
)
