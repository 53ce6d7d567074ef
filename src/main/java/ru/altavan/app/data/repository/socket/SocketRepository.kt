/*
 * Socket lifecycle contract: start, optionally forcing a token refresh; nullable update and error
 * callbacks; stop with an optional disconnect callback.
 */
package ru.altavan.app.data.repository.socket

import ru.altavan.app.data.api.model.Order

interface SocketRepository {
    fun startSocket(forceUpdateToken: Boolean = false)

    fun setSocketListener(onUpdate: ((Any) -> Unit)?, onError: ((Throwable) -> Unit)?)

    fun stopSocket(onDisconnected: (() -> Unit)? = null)

    fun getOrderCache(id: String): Order?
}
