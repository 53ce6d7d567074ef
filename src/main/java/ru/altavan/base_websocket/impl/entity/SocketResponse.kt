package ru.altavan.base_websocket.impl.entity

import com.google.gson.k_2
import s8.c_2

/**
 * Both fields are nullable, so handlers must cope with a message lacking either one.
 */
internal data class SocketResponse(
    @c_2("method")
    val method: String?,
    @c_2("data")
    val data: k_2?,
)
