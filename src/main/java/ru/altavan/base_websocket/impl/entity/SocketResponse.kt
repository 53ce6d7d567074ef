/*
 * Gson fills method and data from the matching JSON keys, and an absent key leaves its field null.
 */
package ru.altavan.base_websocket.impl.entity

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

internal data class SocketResponse(
    @SerializedName("method")
    val method: String?,
    @SerializedName("data")
    val data: JsonObject?,
)
