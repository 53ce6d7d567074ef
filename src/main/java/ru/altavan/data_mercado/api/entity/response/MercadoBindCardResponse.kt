/*
 * Gson-parsed reply to a card bind request; succeeded is null when the key is absent.
 */
package ru.altavan.data_mercado.api.entity.response

import com.google.gson.annotations.SerializedName

data class MercadoBindCardResponse(
    @field:SerializedName("succeeded") val succeeded: Boolean?
)
