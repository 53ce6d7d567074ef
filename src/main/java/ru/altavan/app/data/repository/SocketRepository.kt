/*
 * Declares socket control: starting with an optional token refresh, stopping with an optional
 * disconnect callback, setting listeners, and reading the cached order.
 */
package ru.altavan.app.data.repository

import io.reactivex.Single

import ru.altavan.app.data.api.model.Order

interface SocketRepository {
    fun startSocket(forceUpdateToken: Boolean = false)
    fun stopSocket(onDisconnected: (() -> Unit)? = null)
    fun setSocketListener(onUpdate: (Any) -> Unit, onError: (Throwable) -> Unit)
    fun getOrderCache(): Single<Order>
}
