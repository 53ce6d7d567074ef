package ru.altavan.app.data.api.model

/**
 * One message of the notification socket: its method and the payload that
 * websocketconverter.DataTypeAdapterFactory decoded for that method (the JSON itself for a method
 * it does not know).
 */
data class SocketResponse(
    val method: String,
    val data: Any,
)
