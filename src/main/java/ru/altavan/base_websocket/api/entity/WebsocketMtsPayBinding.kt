/*
 * Gson fills this card binding payload, where cardType stays a raw string rather than an enum.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName

data class WebsocketMtsPayBinding(
    @SerializedName("cardNumber") val cardNumber: String?,
    @SerializedName("cardType") val cardType: String?,
)
