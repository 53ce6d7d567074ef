/*
 * Request body holding a single token string that Gson writes under the JSON key token.
 */
package ru.altavan.data_mercado.impl.entity.request

import com.google.gson.annotations.SerializedName

data class BindCardTokenRequest(
    @field:SerializedName("token") val token: String?
)
