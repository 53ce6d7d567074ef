package ru.altavan.data_socket.api.entity

/**
 * One socket message as DataTypeAdapterFactory reads it: the method name and its payload, already
 * decoded into the type the method names (a bare Any when the method is unknown or missing).
 */
data class SocketResponse(
    val method: String,
    val data: Any,
)
