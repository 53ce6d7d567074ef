/*
 * Gson reads the capitalised key ActualBalance into actualBalance as a nullable Int.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName

data class WebsocketMtsCashback(
    @SerializedName("ActualBalance") val actualBalance: Int?
)
