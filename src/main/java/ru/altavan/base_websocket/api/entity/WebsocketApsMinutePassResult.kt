/*
 * Gson maps the JSON key success to isSuccess, leaving it null when the key is absent.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName

data class WebsocketApsMinutePassResult(
    @SerializedName("success") val isSuccess: Boolean?,
)
